/*
 * Binds a LinearLayout root holding an ImageView, ivBack, and a RecyclerView, recyclerViewAd. Both
 * inflate overloads end in bind, which checks the two ids before constructing the binding and
 * throws naming a missing one.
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
 * View binding for layout_table_ad_analytics_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableAdAnalyticsViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * Same id as the RecyclerView in the main debug layout; each binding finds the one inside its
     * own root.
     */
    public final RecyclerView recyclerViewAd;

    private LayoutTableAdAnalyticsViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableAdAnalyticsViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTableAdAnalyticsViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When reached from inflate(inflater), parent is null, so the layout attributes on the
        // root are not turned into LayoutParams until the view is added to some container.
        View root = inflater.inflate(R.layout.layout_table_ad_analytics_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_ad_analytics_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableAdAnalyticsViewAdsSdkBinding bind(View rootView) {
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            // A miss here after a miss on ivBack replaces the ivBack name; only recyclerViewAd is
            // then reported.
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutTableAdAnalyticsViewAdsSdkBinding((LinearLayout) rootView, ivBack, recyclerViewAd);
    }
}
