/*
 * Binds a LinearLayout root holding two ImageViews, ivBack and ivStore, and a RecyclerView,
 * recyclerViewAd. Instances come only from bind, reached directly or through the inflate
 * overloads. bind checks all three ids and throws a NullPointerException naming a missing one
 * before any binding exists.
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
 * View binding for layout_table_app_info_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableAppInfoAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * Final like the other view fields: the reference is fixed, but callers can still change the
     * view it points to.
     */
    public final ImageView ivStore;
    public final RecyclerView recyclerViewAd;

    private LayoutTableAppInfoAdsSdkBinding(LinearLayout rootView, ImageView ivBack, ImageView ivStore, RecyclerView recyclerViewAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivStore = ivStore;
        this.recyclerViewAd = recyclerViewAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableAppInfoAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTableAppInfoAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout root, not parent, because the inflater is told not to attach; that
        // keeps bind searching the inflated tree in both modes.
        View root = inflater.inflate(R.layout.layout_table_app_info_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_app_info_ads_sdk; throws if one of them is missing. */
    public static LayoutTableAppInfoAdsSdkBinding bind(View rootView) {
        String missingId = null;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        ImageView ivStore = ViewBindings.findChildViewById(rootView, R.id.ivStore);
        if (ivStore == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivStore);
        }
        RecyclerView recyclerViewAd = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAd);
        if (recyclerViewAd == null) {
            // If ivStore and recyclerViewAd both fail, the earlier ivStore name is lost and only
            // recyclerViewAd appears in the message.
            missingId = rootView.getResources().getResourceName(R.id.recyclerViewAd);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Every argument is non-null here, since any failed lookup led to the throw above.
        return new LayoutTableAppInfoAdsSdkBinding((LinearLayout) rootView, ivBack, ivStore, recyclerViewAd);
    }
}
