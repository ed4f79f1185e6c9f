/*
 * Declares the binding for the dialog_rate layout. It exposes two image views, a StartView and two
 * text views from that layout. It also holds the same four bindable variables as the feedback
 * dialog: button color, body font, title font and dark theme. Instances come from the static
 * inflate or bind methods, which name the layout and leave construction to the data binding
 * runtime. DataBinderMapperImpl builds DialogRateBindingImpl for it. The setters are abstract, so
 * storing a value and requesting a rebind is left to the subclass.
 */
package com.ralretia.rate_feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralretia.rate_feedback.R;
import com.ralretia.rate_feedback.custom_view.StartView;

public abstract class DialogRateBinding extends ViewDataBinding {
    public final ImageView imgCancel;
    public final ImageView imgRate;
    @Bindable
    protected int mButtonColor;
    @Bindable
    protected int mFontRes;
    @Bindable
    protected int mFontResTitle;
    @Bindable
    protected Boolean mIsDarkTheme;
    public final StartView starView;
    public final TextView tvContent;
    public final TextView tvRate;

    public abstract void setButtonColor(int i);

    public abstract void setFontRes(int i);

    public abstract void setFontResTitle(int i);

    public abstract void setIsDarkTheme(Boolean bool);

    /**
     * The subclass passes in the views it mapped, and _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected DialogRateBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgCancel, ImageView imgRate, StartView starView, TextView tvContent, TextView tvRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCancel = imgCancel;
        this.imgRate = imgRate;
        this.starView = starView;
        this.tvContent = tvContent;
        this.tvRate = tvRate;
    }

    public Boolean getIsDarkTheme() {
        return this.mIsDarkTheme;
    }

    public int getButtonColor() {
        return this.mButtonColor;
    }

    public int getFontRes() {
        return this.mFontRes;
    }

    public int getFontResTitle() {
        return this.mFontResTitle;
    }

    public static DialogRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload fills in DataBindingUtil's default component, while the deprecated
        // overload takes one explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DialogRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate, root, attachToRoot, component);
    }

    public static DialogRateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRateBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the root view is returned unattached for the
        // caller to place.
        return (DialogRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate, null, false, component);
    }

    public static DialogRateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRateBinding bind(View view, Object component) {
        // The lookup goes through DataBinderMapperImpl, so a view whose tag is not
        // "layout/dialog_rate_0" throws IllegalArgumentException.
        return (DialogRateBinding) bind(component, view, R.layout.dialog_rate);
    }
}
