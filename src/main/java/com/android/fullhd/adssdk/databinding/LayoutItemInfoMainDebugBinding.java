/*
 * Holds the LinearLayout root and two TextViews, tvTitle and tvContent, of one inflated layout.
 * Callers either inflate through the overloads, which funnel into bind, or call bind on a view
 * they already inflated. Either way the fields are final and fixed for the binding's life.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_item_info_main_debug: its root and the views the code reaches by id.
 */
public final class LayoutItemInfoMainDebugBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvContent;

    private LayoutItemInfoMainDebugBinding(LinearLayout rootView, TextView tvTitle, TextView tvContent) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemInfoMainDebugBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent: the root gets no parent-derived layout params and is
        // left detached.
        return inflate(inflater, null, false);
    }

    public static LayoutItemInfoMainDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_info_main_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_info_main_debug; throws if one of them is missing. */
    public static LayoutItemInfoMainDebugBinding bind(View rootView) {
        String missingId = null;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (tvTitle == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitle);
        }
        TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tvContent);
        if (tvContent == null) {
            // Each miss overwrites missingId, so only the last missing view in lookup order is
            // reported: with both tvTitle and tvContent absent, the message names tvContent.
            missingId = rootView.getResources().getResourceName(R.id.tvContent);
        }
        if (missingId != null) {
            // Thrown explicitly as a NullPointerException carrying the id name, before the
            // constructor can ever receive a null view.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutItemInfoMainDebugBinding((LinearLayout) rootView, tvTitle, tvContent);
    }
}
