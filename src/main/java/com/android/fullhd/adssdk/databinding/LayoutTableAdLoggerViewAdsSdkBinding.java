/*
 * Wraps a LinearLayout root with ivBack, spinnerAdType, tvScrollDown and recyclerViewAd, all found
 * by id. bind is the single point where lookups happen and failure is decided. The inflate
 * overloads inflate the layout and hand its root to bind, after attaching it to parent when asked.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_table_ad_logger_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableAdLoggerViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * spinnerAdType is also an id in layout_table_ad_debug_view_ads_sdk; each binding finds its
     * own Spinner because lookups stay under its own root.
     */
    public final Spinner spinnerAdType;
    public final TextView tvScrollDown;
    public final RecyclerView recyclerViewAd;

    private LayoutTableAdLoggerViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, Spinner spinnerAdType, TextView tvScrollDown, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.spinnerAdType = spinnerAdType;
        this.tvScrollDown = tvScrollDown;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableAdLoggerViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTableAdLoggerViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the view is added before bind runs, so if bind then throws, the
        // view remains attached to parent.
        View root = inflater.inflate(R.layout.layout_table_ad_logger_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_ad_logger_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableAdLoggerViewAdsSdkBinding bind(View rootView) {
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        Spinner spinnerAdType = ViewBindings.findChildViewById(rootView, R.id.spinnerAdType);
        if (spinnerAdType == null) {
            missingId = rootView.getResources().getResourceName(R.id.spinnerAdType);
        }
        TextView tvScrollDown = ViewBindings.findChildViewById(rootView, R.id.tvScrollDown);
        if (tvScrollDown == null) {
            // A miss on tvScrollDown is reported only if recyclerViewAd is found, since a later
            // miss would overwrite it.
            missingId = rootView.getResources().getResourceName(R.id.tvScrollDown);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here, after all id checks have passed.
        return new LayoutTableAdLoggerViewAdsSdkBinding((LinearLayout) rootView, ivBack, spinnerAdType, tvScrollDown, recyclerViewAd);
    }
}
