/*
 * Typed holder for layout_item_info_app_debug_view_ads_sdk: a LinearLayout root and sixteen
 * TextViews in title and value pairs, labelled app name, have network, premium, top activity,
 * source config, version disable, time between inter and clazz ignore resume. Both inflate
 * overloads end in bind, which looks up each view by id and builds the instance only when all
 * sixteen are found. The fields are final and public, so callers fill the value views directly,
 * and the binding always refers to the views found at bind time.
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
 * View binding for layout_item_info_app_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutItemInfoAppDebugViewAdsSdkBinding implements ViewBinding {
    /**
     * Private and reached through getRoot. The cast in bind means the layout root has to be a
     * LinearLayout.
     */
    private final LinearLayout rootView;
    /**
     * Fields come in tvTitle and value pairs, and bind looks them up in this declaration order.
     */
    public final TextView tvTitleAppNameAd;
    public final TextView tvAppNameAd;
    public final TextView tvTitleHaveNetwork;
    public final TextView tvHaveNetwork;
    public final TextView tvTitlePremiumAd;
    public final TextView tvPremiumAd;
    public final TextView tvTitleTopActivity;
    public final TextView tvTopActivity;
    public final TextView tvTitleSourceConfigAd;
    public final TextView tvSourceConfigAd;
    public final TextView tvTitleVersionDisableAd;
    public final TextView tvVersionDisableAd;
    public final TextView tvTitleTimeBetweenInter;
    public final TextView tvTimeBetweenInter;
    public final TextView tvTitleClazzIgnoreResume;
    public final TextView tvClazzIgnoreResume;

    /**
     * Private, so instances exist only through bind, after every lookup has succeeded; the
     * arguments follow the field order.
     */
    private LayoutItemInfoAppDebugViewAdsSdkBinding(LinearLayout rootView, TextView tvTitleAppNameAd, TextView tvAppNameAd, TextView tvTitleHaveNetwork, TextView tvHaveNetwork, TextView tvTitlePremiumAd, TextView tvPremiumAd, TextView tvTitleTopActivity, TextView tvTopActivity, TextView tvTitleSourceConfigAd, TextView tvSourceConfigAd, TextView tvTitleVersionDisableAd, TextView tvVersionDisableAd, TextView tvTitleTimeBetweenInter, TextView tvTimeBetweenInter, TextView tvTitleClazzIgnoreResume, TextView tvClazzIgnoreResume) {
        this.rootView = rootView;
        this.tvTitleAppNameAd = tvTitleAppNameAd;
        this.tvAppNameAd = tvAppNameAd;
        this.tvTitleHaveNetwork = tvTitleHaveNetwork;
        this.tvHaveNetwork = tvHaveNetwork;
        this.tvTitlePremiumAd = tvTitlePremiumAd;
        this.tvPremiumAd = tvPremiumAd;
        this.tvTitleTopActivity = tvTitleTopActivity;
        this.tvTopActivity = tvTopActivity;
        this.tvTitleSourceConfigAd = tvTitleSourceConfigAd;
        this.tvSourceConfigAd = tvSourceConfigAd;
        this.tvTitleVersionDisableAd = tvTitleVersionDisableAd;
        this.tvVersionDisableAd = tvVersionDisableAd;
        this.tvTitleTimeBetweenInter = tvTitleTimeBetweenInter;
        this.tvTimeBetweenInter = tvTimeBetweenInter;
        this.tvTitleClazzIgnoreResume = tvTitleClazzIgnoreResume;
        this.tvClazzIgnoreResume = tvClazzIgnoreResume;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout params on the XML root are not applied and the view is
     * left for the caller to add.
     */
    public static LayoutItemInfoAppDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and added by hand, so bind receives the layout root
     * and not the parent. With attachToParent true, parent must be non-null or addView throws a
     * NullPointerException.
     */
    public static LayoutItemInfoAppDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_info_app_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_info_app_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutItemInfoAppDebugViewAdsSdkBinding bind(View rootView) {
        // missingId is overwritten by each failed lookup, so with several views missing the
        // message names the last one in order. For example, if tvAppNameAd and tvClazzIgnoreResume
        // are both missing, only tvClazzIgnoreResume is reported.
        String missingId = null;
        // A failed lookup does not return early; all sixteen ids are tried before the single check
        // below.
        TextView tvTitleAppNameAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleAppNameAd);
        if (tvTitleAppNameAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleAppNameAd);
        }
        TextView tvAppNameAd = ViewBindings.findChildViewById(rootView, R.id.tvAppNameAd);
        if (tvAppNameAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvAppNameAd);
        }
        TextView tvTitleHaveNetwork = ViewBindings.findChildViewById(rootView, R.id.tvTitleHaveNetwork);
        if (tvTitleHaveNetwork == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleHaveNetwork);
        }
        TextView tvHaveNetwork = ViewBindings.findChildViewById(rootView, R.id.tvHaveNetwork);
        if (tvHaveNetwork == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvHaveNetwork);
        }
        TextView tvTitlePremiumAd = ViewBindings.findChildViewById(rootView, R.id.tvTitlePremiumAd);
        if (tvTitlePremiumAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitlePremiumAd);
        }
        TextView tvPremiumAd = ViewBindings.findChildViewById(rootView, R.id.tvPremiumAd);
        if (tvPremiumAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvPremiumAd);
        }
        TextView tvTitleTopActivity = ViewBindings.findChildViewById(rootView, R.id.tvTitleTopActivity);
        if (tvTitleTopActivity == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleTopActivity);
        }
        TextView tvTopActivity = ViewBindings.findChildViewById(rootView, R.id.tvTopActivity);
        if (tvTopActivity == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTopActivity);
        }
        TextView tvTitleSourceConfigAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleSourceConfigAd);
        if (tvTitleSourceConfigAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleSourceConfigAd);
        }
        TextView tvSourceConfigAd = ViewBindings.findChildViewById(rootView, R.id.tvSourceConfigAd);
        if (tvSourceConfigAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvSourceConfigAd);
        }
        TextView tvTitleVersionDisableAd = ViewBindings.findChildViewById(rootView, R.id.tvTitleVersionDisableAd);
        if (tvTitleVersionDisableAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleVersionDisableAd);
        }
        TextView tvVersionDisableAd = ViewBindings.findChildViewById(rootView, R.id.tvVersionDisableAd);
        if (tvVersionDisableAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvVersionDisableAd);
        }
        TextView tvTitleTimeBetweenInter = ViewBindings.findChildViewById(rootView, R.id.tvTitleTimeBetweenInter);
        if (tvTitleTimeBetweenInter == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleTimeBetweenInter);
        }
        TextView tvTimeBetweenInter = ViewBindings.findChildViewById(rootView, R.id.tvTimeBetweenInter);
        if (tvTimeBetweenInter == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTimeBetweenInter);
        }
        TextView tvTitleClazzIgnoreResume = ViewBindings.findChildViewById(rootView, R.id.tvTitleClazzIgnoreResume);
        if (tvTitleClazzIgnoreResume == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleClazzIgnoreResume);
        }
        TextView tvClazzIgnoreResume = ViewBindings.findChildViewById(rootView, R.id.tvClazzIgnoreResume);
        if (tvClazzIgnoreResume == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvClazzIgnoreResume);
        }
        // The exception carries the full resource name from getResourceName, package and type
        // included, rather than the bare field name.
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The unchecked cast throws ClassCastException if the inflated root is not a LinearLayout.
        return new LayoutItemInfoAppDebugViewAdsSdkBinding((LinearLayout) rootView, tvTitleAppNameAd, tvAppNameAd, tvTitleHaveNetwork, tvHaveNetwork, tvTitlePremiumAd, tvPremiumAd, tvTitleTopActivity, tvTopActivity, tvTitleSourceConfigAd, tvSourceConfigAd, tvTitleVersionDisableAd, tvVersionDisableAd, tvTitleTimeBetweenInter, tvTimeBetweenInter, tvTitleClazzIgnoreResume, tvClazzIgnoreResume);
    }
}
