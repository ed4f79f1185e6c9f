/*
 * Holds the per-space log detail table once it is inflated: a LinearLayout root with the ivBack,
 * ivDebug, ivSaveLog and ivClear images, the tvTitle text and the recyclerLogAd list. bind is the
 * only path to the private constructor, so a binding exists only when all six views were found.
 * Both inflate overloads inflate without attaching, attach to the parent afterwards if asked, and
 * finish in bind. getRoot returns the root bind received, as a LinearLayout.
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
 * View binding for layout_table_log_detail_debug_view_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutTableLogDetailDebugViewAdsSdkBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView ivDebug;
    public final ImageView ivSaveLog;
    public final ImageView ivClear;
    public final RecyclerView recyclerLogAd;

    private LayoutTableLogDetailDebugViewAdsSdkBinding(LinearLayout rootView, ImageView ivBack, TextView tvTitle, ImageView ivDebug, ImageView ivSaveLog, ImageView ivClear, RecyclerView recyclerLogAd) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.ivDebug = ivDebug;
        this.ivSaveLog = ivSaveLog;
        this.ivClear = ivClear;
        this.recyclerLogAd = recyclerLogAd;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTableLogDetailDebugViewAdsSdkBinding inflate(LayoutInflater inflater) {
        // No parent means the root comes back detached, with its XML layout params not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    public static LayoutTableLogDetailDebugViewAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it is used only to build the root's layout params; passing false
        // leaves the single add to the branch below.
        View root = inflater.inflate(R.layout.layout_table_log_detail_debug_view_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_table_log_detail_debug_view_ads_sdk; throws if one of them is missing. */
    public static LayoutTableLogDetailDebugViewAdsSdkBinding bind(View rootView) {
        // Each failed lookup overwrites this. With several missing views, only the last in lookup
        // order is named, and recyclerLogAd is checked last.
        String missingId = null;
        // findChildViewById looks among the root's descendants only, so the root's own id never
        // satisfies a lookup.
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivBack);
        }
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (tvTitle == null) {
            missingId = rootView.getResources().getResourceName(R.id.tvTitle);
        }
        ImageView ivDebug = ViewBindings.findChildViewById(rootView, R.id.ivDebug);
        if (ivDebug == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivDebug);
        }
        ImageView ivSaveLog = ViewBindings.findChildViewById(rootView, R.id.ivSaveLog);
        if (ivSaveLog == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivSaveLog);
        }
        ImageView ivClear = ViewBindings.findChildViewById(rootView, R.id.ivClear);
        if (ivClear == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivClear);
        }
        RecyclerView recyclerLogAd = ViewBindings.findChildViewById(rootView, R.id.recyclerLogAd);
        if (recyclerLogAd == null) {
            missingId = rootView.getResources().getResourceName(R.id.recyclerLogAd);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Needs the layout's root to be a LinearLayout; any other type throws ClassCastException
        // on this cast.
        return new LayoutTableLogDetailDebugViewAdsSdkBinding((LinearLayout) rootView, ivBack, tvTitle, ivDebug, ivSaveLog, ivClear, recyclerLogAd);
    }
}
