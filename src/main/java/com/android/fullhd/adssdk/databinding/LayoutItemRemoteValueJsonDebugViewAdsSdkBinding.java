/*
 * Gathers the views of one inflated layout under a LinearLayout root: three TextViews (tvKey,
 * tvTitleValue, tvValue), a HorizontalScrollView and a RecyclerView. bind resolves all five by id
 * in declaration order and builds the binding only when every lookup found its view. The inflate
 * overloads inflate the layout and then delegate to bind. The RecyclerView is handed back as
 * found, with no adapter or layout manager set here.
 */
package com.android.fullhd.adssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.fullhd.adssdk.R;

/**
 * View binding for layout_item_remote_value_json_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutItemRemoteValueJsonDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvKey;
    public final TextView tvTitleValue;
    public final TextView tvValue;
    public final HorizontalScrollView hozizontalView;
    public final RecyclerView rvJson;

    private LayoutItemRemoteValueJsonDebugViewAdsSdkBinding(LinearLayout rootView, TextView tvKey, TextView tvTitleValue, TextView tvValue, HorizontalScrollView hozizontalView, RecyclerView rvJson) {
        this.rootView = rootView;
        this.tvKey = tvKey;
        this.tvTitleValue = tvTitleValue;
        this.tvValue = tvValue;
        this.hozizontalView = hozizontalView;
        this.rvJson = rvJson;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemRemoteValueJsonDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItemRemoteValueJsonDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_remote_value_json_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_remote_value_json_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutItemRemoteValueJsonDebugViewAdsSdkBinding bind(View rootView) {
        String missingId = null;
        TextView tvKey = ViewBindings.findChildViewById(rootView, R.id.tvKey);
        if (tvKey == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvKey);
        }
        TextView tvTitleValue = ViewBindings.findChildViewById(rootView, R.id.tvTitleValue);
        if (tvTitleValue == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitleValue);
        }
        TextView tvValue = ViewBindings.findChildViewById(rootView, R.id.tvValue);
        if (tvValue == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvValue);
        }
        // The lookup uses R.id.hozizontalView exactly as spelled; a layout whose id is spelled
        // differently makes this return null and bind throw.
        HorizontalScrollView hozizontalView = ViewBindings.findChildViewById(rootView, R.id.hozizontalView);
        if (hozizontalView == null) {
            missingId = rootView.getResources().getResourceName(R.id.hozizontalView);
        }
        // findChildViewById returns its result typed to the assignment target, so a view with this
        // id but of another class fails with ClassCastException here, not with the missing-id
        // message.
        RecyclerView rvJson = ViewBindings.findChildViewById(rootView, R.id.rvJson);
        if (rvJson == null) {
            missingId = rootView.getResources().getResourceName(R.id.rvJson);
        }
        // With several views missing, for example tvKey and rvJson, only rvJson is named, since
        // every later miss overwrites the earlier one.
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutItemRemoteValueJsonDebugViewAdsSdkBinding((LinearLayout) rootView, tvKey, tvTitleValue, tvValue, hozizontalView, rvJson);
    }
}
