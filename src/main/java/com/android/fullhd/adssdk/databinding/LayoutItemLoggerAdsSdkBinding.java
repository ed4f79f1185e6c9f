/*
 * Binds the three TextViews of one inflated layout, logTimeType, logTag and logMessage, under a
 * LinearLayout root. bind runs every lookup before deciding to fail, so a call reports a missing
 * view only after all three searches have run. The inflate overloads add nothing beyond inflating,
 * optionally attaching, and delegating to bind.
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
 * View binding for layout_item_logger_ads_sdk: its root and the views the code reaches by id.
 */
public final class LayoutItemLoggerAdsSdkBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, whose return type narrows ViewBinding's View to
     * LinearLayout so callers need no cast.
     */
    private final LinearLayout rootView;
    public final TextView logTimeType;
    public final TextView logTag;
    public final TextView logMessage;

    private LayoutItemLoggerAdsSdkBinding(LinearLayout rootView, TextView logTimeType, TextView logTag, TextView logMessage) {
        this.rootView = rootView;
        this.logTimeType = logTimeType;
        this.logTag = logTag;
        this.logMessage = logMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemLoggerAdsSdkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItemLoggerAdsSdkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; a non-null parent still has its
        // layout params applied even though the view is not attached at this step.
        View root = inflater.inflate(R.layout.layout_item_logger_ads_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout_item_logger_ads_sdk; throws if one of them is missing. */
    public static LayoutItemLoggerAdsSdkBinding bind(View rootView) {
        String missingId = null;
        TextView logTimeType = ViewBindings.findChildViewById(rootView, R.id.logTimeType);
        if (logTimeType == null) {
            missingId = rootView.getResources().getResourceName(R.id.logTimeType);
        }
        TextView logTag = ViewBindings.findChildViewById(rootView, R.id.logTag);
        if (logTag == null) {
            missingId = rootView.getResources().getResourceName(R.id.logTag);
        }
        TextView logMessage = ViewBindings.findChildViewById(rootView, R.id.logMessage);
        if (logMessage == null) {
            // If logTag and logMessage are both absent, this assignment replaces the logTag name,
            // so the exception names logMessage alone.
            missingId = rootView.getResources().getResourceName(R.id.logMessage);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutItemLoggerAdsSdkBinding((LinearLayout) rootView, logTimeType, logTag, logMessage);
    }
}
