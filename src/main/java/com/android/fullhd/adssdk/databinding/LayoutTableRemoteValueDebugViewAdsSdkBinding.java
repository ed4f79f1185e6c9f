/*
 * Holds the remote-value debug table once it is inflated: a LinearLayout root with the ivBack,
 * ivReload and ivClear images and the recyclerLogRemoteValue list. The private constructor is
 * reached only from bind, which builds a binding only after finding all four views, so its fields
 * are never null. inflate inflates unattached, adds the root to the parent itself when
 * attachToParent is true, and then binds. getRoot returns that same LinearLayout.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_table_remote_value_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableRemoteValueDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivReload;
    public final ImageView ivClear;
    public final RecyclerView recyclerLogRemoteValue;

    private LayoutTableRemoteValueDebugViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, ImageView ivReload, ImageView ivClear, RecyclerView recyclerLogRemoteValue) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivReload = ivReload;
        this.ivClear = ivClear;
        this.recyclerLogRemoteValue = recyclerLogRemoteValue;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableRemoteValueDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root is returned detached and not added anywhere.
        return inflate(inflater, null, false);
    }

    public static LayoutTableRemoteValueDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while a non-null parent still supplies the
        // root's layout params; the add is left to the check below.
        View root = inflater.inflate(R.layout.layout_table_remote_value_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_remote_value_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableRemoteValueDebugViewAdsSdkBinding bind(View rootView) {
        // Holds the name of the last view not found. Every miss overwrites it, so only one missing
        // id is reported even when several views are absent.
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        ImageView ivReload = ViewBindings.findChildViewById(rootView, R.id.ivReload);
        if (ivReload == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivReload);
        }
        ImageView ivClear = ViewBindings.findChildViewById(rootView, R.id.ivClear);
        if (ivClear == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivClear);
        }
        RecyclerView recyclerLogRemoteValue = ViewBindings.findChildViewById(rootView, R.id.recyclerLogRemoteValue);
        if (recyclerLogRemoteValue == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerLogRemoteValue);
        }
        if (missingId != null) {
            // The message carries the full resource name from getResourceName, for example ending
            // in id/recyclerLogRemoteValue.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException unless the layout's root is a LinearLayout.
        return new LayoutTableRemoteValueDebugViewAdsSdkBinding((LinearLayout) rootView, ivBack, ivReload, ivClear, recyclerLogRemoteValue);
    }
}
