/*
 * Collects twelve child views of one inflated screen under a LinearLayout root: nine TextViews,
 * two ImageViews and a RecyclerView. bind performs one lookup per id in a fixed order and records
 * the name of any id it fails to find. Only after all twelve lookups does it either throw or pass
 * the views to the private constructor. The inflate overloads are thin wrappers that inflate,
 * optionally attach, and hand the root to bind, so bind is the one place where the set of required
 * views is enforced.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_main_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutMainDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final ImageView ivIapInspector;
    public final ImageView ivSetting;
    public final TextView tvPathScreen;
    public final TextView tvAdInspector;
    public final TextView tvAdAnalytic;
    public final TextView tvAdDebugger;
    public final TextView tvRemoteConfig;
    public final TextView tvIapDebugger;
    public final TextView tvInfoApp;
    public final TextView tvHolder;
    public final RecyclerView recyclerViewAd;

    /**
     * Only bind calls this, and only after every argument has been checked for null, so each
     * public field is non-null for the binding's lifetime.
     */
    private LayoutMainDebugViewAdsSdkBinding(LinearLayout rootView, TextView tvTitle, ImageView ivIapInspector, ImageView ivSetting, TextView tvPathScreen, TextView tvAdInspector, TextView tvAdAnalytic, TextView tvAdDebugger, TextView tvRemoteConfig, TextView tvIapDebugger, TextView tvInfoApp, TextView tvHolder, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivIapInspector = ivIapInspector;
        this.ivSetting = ivSetting;
        this.tvPathScreen = tvPathScreen;
        this.tvAdInspector = tvAdInspector;
        this.tvAdAnalytic = tvAdAnalytic;
        this.tvAdDebugger = tvAdDebugger;
        this.tvRemoteConfig = tvRemoteConfig;
        this.tvIapDebugger = tvIapDebugger;
        this.tvInfoApp = tvInfoApp;
        this.tvHolder = tvHolder;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutMainDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutMainDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the layout's own root rather than
        // parent; attaching is done separately below, and bind always searches the inflated tree.
        View root = inflater.inflate(R.layout.layout_main_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_main_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutMainDebugViewAdsSdkBinding bind(View rootView) {
        String missingId = null;
        // R.id.tvTitle is reused by other layouts in this package; the search covers only
        // rootView's subtree, so it finds this layout's view.
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (tvTitle == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitle);
        }
        // ImageView and TextView lookups share one generic call; the result type comes from the
        // variable it is assigned to.
        ImageView ivIapInspector = ViewBindings.findChildViewById(rootView, R.id.ivIapInspector);
        if (ivIapInspector == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivIapInspector);
        }
        ImageView ivSetting = ViewBindings.findChildViewById(rootView, R.id.ivSetting);
        if (ivSetting == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivSetting);
        }
        TextView tvPathScreen = ViewBindings.findChildViewById(rootView, R.id.tvPathScreen);
        if (tvPathScreen == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvPathScreen);
        }
        TextView tvAdInspector = ViewBindings.findChildViewById(rootView, R.id.tvAdInspector);
        if (tvAdInspector == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvAdInspector);
        }
        TextView tvAdAnalytic = ViewBindings.findChildViewById(rootView, R.id.tvAdAnalytic);
        if (tvAdAnalytic == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvAdAnalytic);
        }
        TextView tvAdDebugger = ViewBindings.findChildViewById(rootView, R.id.tvAdDebugger);
        if (tvAdDebugger == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvAdDebugger);
        }
        TextView tvRemoteConfig = ViewBindings.findChildViewById(rootView, R.id.tvRemoteConfig);
        if (tvRemoteConfig == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvRemoteConfig);
        }
        TextView tvIapDebugger = ViewBindings.findChildViewById(rootView, R.id.tvIapDebugger);
        if (tvIapDebugger == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvIapDebugger);
        }
        TextView tvInfoApp = ViewBindings.findChildViewById(rootView, R.id.tvInfoApp);
        if (tvInfoApp == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvInfoApp);
        }
        TextView tvHolder = ViewBindings.findChildViewById(rootView, R.id.tvHolder);
        if (tvHolder == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvHolder);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        // Example: if ivSetting and recyclerViewAd are both absent, missingId first holds the
        // ivSetting name, is overwritten at the final lookup, and the message names only
        // recyclerViewAd.
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Arguments follow field order; adding a view means adding a lookup above, a constructor
        // parameter, a field and an argument in the same position.
        return new LayoutMainDebugViewAdsSdkBinding((LinearLayout) rootView, tvTitle, ivIapInspector, ivSetting, tvPathScreen, tvAdInspector, tvAdAnalytic, tvAdDebugger, tvRemoteConfig, tvIapDebugger, tvInfoApp, tvHolder, recyclerViewAd);
    }
}
