/*
 * Typed holder for layout_item_ad_debug_view_ads_sdk: a LinearLayout root with ten TextViews in
 * title and value pairs for space name, id, status, state and cached. Both inflate overloads end
 * in bind, which looks up each view by id and builds the instance only when all ten are found, so
 * a binding never holds a null view. The fields are final and public, so callers write the value
 * views directly.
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
 * View binding for layout_item_ad_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutItemAdDebugViewAdsSdkBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root, so the layout root must be a LinearLayout or bind
     * throws ClassCastException.
     */
    private final LinearLayout rootView;
    public final TextView tvTitleSpaceNameAd;
    public final TextView tvSpaceNameAd;
    public final TextView tvTitleIdAd;
    public final TextView tvIdAd;
    public final TextView tvTitleStatusAd;
    public final TextView tvStatusAd;
    public final TextView tvTitleStateAd;
    public final TextView tvStateAd;
    public final TextView tvTitleCachedAd;
    public final TextView tvCachedAd;

    /**
     * Private, so bind is the only way to create one; the arguments follow the field order.
     */
    private LayoutItemAdDebugViewAdsSdkBinding(LinearLayout rootView, TextView tvTitleSpaceNameAd, TextView tvSpaceNameAd, TextView tvTitleIdAd, TextView tvIdAd, TextView tvTitleStatusAd, TextView tvStatusAd, TextView tvTitleStateAd, TextView tvStateAd, TextView tvTitleCachedAd, TextView tvCachedAd) {
        this.rootView = rootView;
        this.tvTitleSpaceNameAd = tvTitleSpaceNameAd;
        this.tvSpaceNameAd = tvSpaceNameAd;
        this.tvTitleIdAd = tvTitleIdAd;
        this.tvIdAd = tvIdAd;
        this.tvTitleStatusAd = tvTitleStatusAd;
        this.tvStatusAd = tvStatusAd;
        this.tvTitleStateAd = tvTitleStateAd;
        this.tvStateAd = tvStateAd;
        this.tvTitleCachedAd = tvTitleCachedAd;
        this.tvCachedAd = tvCachedAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout params on the XML root are not applied and the caller
     * must add the view itself.
     */
    public static LayoutItemAdDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and added afterwards, so bind always gets the layout root
     * rather than the parent. Passing attachToParent true with a null parent makes addView throw a
     * NullPointerException.
     */
    public static LayoutItemAdDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_ad_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_ad_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutItemAdDebugViewAdsSdkBinding bind(View rootView) {
        // Each failed lookup overwrites missingId instead of returning, so when several views are
        // missing the message names the last one checked. With tvIdAd and tvCachedAd both missing,
        // it reports tvCachedAd.
        String missingId = null;
        TextView tvTitleSpaceNameAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleSpaceNameAd);
        if (tvTitleSpaceNameAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleSpaceNameAd);
        }
        TextView tvSpaceNameAd = ViewBindings.findChildViewById(rootView, R.id.tvSpaceNameAd);
        if (tvSpaceNameAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvSpaceNameAd);
        }
        TextView tvTitleIdAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleIdAd);
        if (tvTitleIdAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleIdAd);
        }
        TextView tvIdAd = ViewBindings.findChildViewById(rootView, R.id.tvIdAd);
        if (tvIdAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvIdAd);
        }
        TextView tvTitleStatusAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleStatusAd);
        if (tvTitleStatusAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleStatusAd);
        }
        TextView tvStatusAd = ViewBindings.findChildViewById(rootView, R.id.tvStatusAd);
        if (tvStatusAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvStatusAd);
        }
        TextView tvTitleStateAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleStateAd);
        if (tvTitleStateAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleStateAd);
        }
        TextView tvStateAd = ViewBindings.findChildViewById(rootView, R.id.tvStateAd);
        if (tvStateAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvStateAd);
        }
        TextView tvTitleCachedAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleCachedAd);
        if (tvTitleCachedAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleCachedAd);
        }
        TextView tvCachedAd = ViewBindings.findChildViewById(rootView, R.id.tvCachedAd);
        if (tvCachedAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvCachedAd);
        }
        // A single check runs after all ten lookups, and its message uses the full resource name
        // from getResourceName.
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutItemAdDebugViewAdsSdkBinding((LinearLayout) rootView, tvTitleSpaceNameAd, tvSpaceNameAd, tvTitleIdAd, tvIdAd, tvTitleStatusAd, tvStatusAd, tvTitleStateAd, tvStateAd, tvTitleCachedAd, tvCachedAd);
    }
}
