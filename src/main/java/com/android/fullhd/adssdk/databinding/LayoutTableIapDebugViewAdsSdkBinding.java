/*
 * Holds the in-app-purchase debug table once it is inflated: a LinearLayout root with the ivBack,
 * ivReload and ivIapLab images, the tvResetIAP and tvNotIap text views and the recyclerViewAd
 * list. Instances come only from bind through the private constructor, so a binding either has all
 * six views or does not exist. inflate never attaches during inflation. It adds the root to the
 * parent afterwards when attachToParent is true, then binds it. getRoot returns the LinearLayout
 * that bind was given.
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
 * View binding for layout_table_iap_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableIapDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivReload;
    public final ImageView ivIapLab;
    public final TextView tvResetIAP;
    public final TextView tvNotIap;
    public final RecyclerView recyclerViewAd;

    private LayoutTableIapDebugViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, ImageView ivReload, ImageView ivIapLab, TextView tvResetIAP, TextView tvNotIap, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivReload = ivReload;
        this.ivIapLab = ivIapLab;
        this.tvResetIAP = tvResetIAP;
        this.tvNotIap = tvNotIap;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableIapDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        // The one-argument form passes no parent, so the root comes back detached, and its XML
        // layout params are not applied against a container.
        return inflate(inflater, null, false);
    }

    public static LayoutTableIapDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so here the parent only shapes the root's
        // layout params, and the single add happens below.
        View root = inflater.inflate(R.layout.layout_table_iap_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_iap_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableIapDebugViewAdsSdkBinding bind(View rootView) {
        // Stays null while every view is found; each miss overwrites it. The exception therefore
        // names the last missing view in the order ivBack, ivReload, ivIapLab, tvResetIAP,
        // tvNotIap, recyclerViewAd.
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        ImageView ivReload = ViewBindings.findChildViewById(rootView, R.id.ivReload);
        if (ivReload == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivReload);
        }
        ImageView ivIapLab = ViewBindings.findChildViewById(rootView, R.id.ivIapLab);
        if (ivIapLab == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivIapLab);
        }
        TextView tvResetIAP = ViewBindings.findChildViewById(rootView, R.id.tvResetIAP);
        if (tvResetIAP == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvResetIAP);
        }
        TextView tvNotIap = ViewBindings.findChildViewById(rootView, R.id.tvNotIap);
        if (tvNotIap == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvNotIap);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        if (missingId != null) {
            // The message ends with the full name from getResourceName, in package:id/entry form,
            // for example ending in id/tvNotIap.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting requires the layout's root to be a LinearLayout; otherwise this throws
        // ClassCastException.
        return new LayoutTableIapDebugViewAdsSdkBinding((LinearLayout) rootView, ivBack, ivReload, ivIapLab, tvResetIAP, tvNotIap, recyclerViewAd);
    }
}
