/*
 * Holds the config-button debug table once it is inflated: a LinearLayout root with a back image
 * and three switches, each found by id. Both inflate overloads end in bind, and only bind reaches
 * the private constructor, so every public field of an instance is non-null. The layout is always
 * inflated unattached. The root is added to the parent afterwards, and only when attachToParent is
 * true. getRoot returns the same root that bind was given, typed as LinearLayout.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_table_config_button_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableConfigButtonDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final Switch switchShowAdReal;
    public final Switch switchKeepDebugView;
    public final Switch switchTriggerDebug;

    private LayoutTableConfigButtonDebugViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, Switch switchShowAdReal, Switch switchKeepDebugView, Switch switchTriggerDebug) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.switchShowAdReal = switchShowAdReal;
        this.switchKeepDebugView = switchKeepDebugView;
        this.switchTriggerDebug = switchTriggerDebug;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableConfigButtonDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is returned detached, and its XML layout params are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    public static LayoutTableConfigButtonDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving the parent with false lets it supply the root's layout params, while the add
        // itself stays under the check below.
        View root = inflater.inflate(R.layout.layout_table_config_button_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_config_button_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableConfigButtonDebugViewAdsSdkBinding bind(View rootView) {
        // All four lookups run before the throw, so if several views are missing the message names
        // the last one. For example, a missing switchTriggerDebug is reported even when ivBack is
        // missing too.
        String missingId = null;
        // findChildViewById searches the root's descendants, so an id on the root itself is never
        // matched.
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        Switch switchShowAdReal = ViewBindings.findChildViewById(rootView, R.id.switchShowAdReal);
        if (switchShowAdReal == null) {
            missingId = rootView.getResources().getResourceName(R.id.switchShowAdReal);
        }
        Switch switchKeepDebugView = ViewBindings.findChildViewById(rootView, R.id.switchKeepDebugView);
        if (switchKeepDebugView == null) {
            missingId = rootView.getResources().getResourceName(R.id.switchKeepDebugView);
        }
        Switch switchTriggerDebug = ViewBindings.findChildViewById(rootView, R.id.switchTriggerDebug);
        if (switchTriggerDebug == null) {
            missingId = rootView.getResources().getResourceName(R.id.switchTriggerDebug);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new LayoutTableConfigButtonDebugViewAdsSdkBinding((LinearLayout) rootView, ivBack, switchShowAdReal, switchKeepDebugView, switchTriggerDebug);
    }
}
