/*
 * Typed holder for layout_item_header_info_main_debug, a LinearLayout root with the single
 * TextView tvTitle. Both inflate overloads end in bind, which throws when tvTitle is absent and
 * otherwise builds the binding.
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
 * View binding for layout_item_header_info_main_debug: its root and the views the code reaches by id.
 */
public final class LayoutItemHeaderInfoMainDebugBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;

    /**
     * Private, so bind is the only way to create a binding.
     */
    private LayoutItemHeaderInfoMainDebugBinding(LinearLayout rootView, TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemHeaderInfoMainDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the view by hand, so bind always gets the layout root.
     * attachToParent true needs a non-null parent, or addView throws.
     */
    public static LayoutItemHeaderInfoMainDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_header_info_main_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_header_info_main_debug; throws if one of them is missing. */
    public static LayoutItemHeaderInfoMainDebugBinding bind(View rootView) {
        String missingId = null;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        // With a single view, missingId can only name tvTitle, and the message holds its full
        // resource name.
        if (tvTitle == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitle);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout root to be a LinearLayout.
        return new LayoutItemHeaderInfoMainDebugBinding((LinearLayout) rootView, tvTitle);
    }
}
