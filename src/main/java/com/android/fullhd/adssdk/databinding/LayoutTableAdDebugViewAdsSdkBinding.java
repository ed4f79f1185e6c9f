/*
 * Binds one inflated layout under a LinearLayout root: two ImageViews (ivBack, ivLogger), a
 * TextView (tvPathScreen), two Spinners (spinnerAdType, spinnerAdState) and a RecyclerView. bind
 * resolves the six ids in that order and either throws with the last missing id's name or builds
 * the binding. The inflate overloads only inflate, optionally attach, and delegate. No adapters or
 * listeners are set here, so callers must configure the Spinners and RecyclerView themselves.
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
 * View binding for layout_table_ad_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableAdDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivLogger;
    public final TextView tvPathScreen;
    public final Spinner spinnerAdType;
    public final Spinner spinnerAdState;
    public final RecyclerView recyclerViewAd;

    private LayoutTableAdDebugViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, ImageView ivLogger, TextView tvPathScreen, Spinner spinnerAdType, Spinner spinnerAdState, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivLogger = ivLogger;
        this.tvPathScreen = tvPathScreen;
        this.spinnerAdType = spinnerAdType;
        this.spinnerAdState = spinnerAdState;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableAdDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTableAdDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached; when attachToParent is true it is added as the parent's
        // last child through addView.
        View root = inflater.inflate(R.layout.layout_table_ad_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_ad_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableAdDebugViewAdsSdkBinding bind(View rootView) {
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        ImageView ivLogger = ViewBindings.findChildViewById(rootView, R.id.ivLogger);
        if (ivLogger == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivLogger);
        }
        TextView tvPathScreen = ViewBindings.findChildViewById(rootView, R.id.tvPathScreen);
        if (tvPathScreen == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvPathScreen);
        }
        Spinner spinnerAdType = ViewBindings.findChildViewById(rootView, R.id.spinnerAdType);
        if (spinnerAdType == null) {
            missingId = rootView.getResources().getResourceName(R.id.spinnerAdType);
        }
        // The two Spinners are told apart only by id; swapping R.id.spinnerAdType and
        // R.id.spinnerAdState in the layout would swap the fields without any error, since both
        // have the same type.
        Spinner spinnerAdState = ViewBindings.findChildViewById(rootView, R.id.spinnerAdState);
        if (spinnerAdState == null) {
            missingId = rootView.getResources().getResourceName(R.id.spinnerAdState);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        if (missingId != null) {
            // Example: with only spinnerAdType missing, missingId holds its full resource name and
            // the message reads Missing required view with ID: followed by that name.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Argument order must match the constructor's parameter order; the Spinners share a type,
        // as do the ImageViews, so swapping either pair here would still compile.
        return new LayoutTableAdDebugViewAdsSdkBinding((LinearLayout) rootView, ivBack, ivLogger, tvPathScreen, spinnerAdType, spinnerAdState, recyclerViewAd);
    }
}
