/*
 * Holds the debug toast layout once it is inflated: a FrameLayout root and the tvText view. bind
 * is the only way to the private constructor and builds a binding only when tvText is found under
 * the root, so tvText is never null. inflate inflates unattached, adds the root to the parent only
 * if attachToParent is true, and binds.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_toast_debug_view_ad_sdk: its root and the views the code reaches by id.
 */
public final class LayoutToastDebugViewAdSdkBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView tvText;

    private LayoutToastDebugViewAdSdkBinding(FrameLayout rootView, TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutToastDebugViewAdSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutToastDebugViewAdSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only shapes the root's layout params; the add happens below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_toast_debug_view_ad_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_toast_debug_view_ad_sdk; throws if one of them is missing. */
    public static LayoutToastDebugViewAdSdkBinding bind(View rootView) {
        String missingId = null;
        TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tvText);
        if (tvText == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvText);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a FrameLayout root; any other root type throws ClassCastException.
        return new LayoutToastDebugViewAdSdkBinding((FrameLayout) rootView, tvText);
    }
}
