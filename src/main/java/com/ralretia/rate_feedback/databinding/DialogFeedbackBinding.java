/*
 * Declares the binding for the dialog_feedback layout. It exposes the edit text, cancel image,
 * recycler and text view from that layout, and holds four bindable variables: button color, body
 * font, title font and dark theme. A concrete subclass turns these variables into view updates.
 * Callers get an instance through the static inflate or bind methods, which name the layout and
 * leave construction to the data binding runtime. The setters are abstract so the subclass can
 * record what changed and schedule a rebind. mIsDarkTheme is a boxed Boolean, so it reads null
 * until it is set.
 */
package com.ralretia.rate_feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretia.rate_feedback.R;

public abstract class DialogFeedbackBinding extends ViewDataBinding {
    public final EditText edFeedback;
    public final ImageView imgCancel;
    @Bindable
    protected int mButtonColor;
    @Bindable
    protected int mFontRes;
    @Bindable
    protected int mFontResTitle;
    @Bindable
    protected Boolean mIsDarkTheme;
    public final RecyclerView rvFeedback;
    public final TextView tvFeedback;

    public abstract void setButtonColor(int i);

    public abstract void setFontRes(int i);

    public abstract void setFontResTitle(int i);

    public abstract void setIsDarkTheme(Boolean bool);

    /**
     * The subclass supplies the view references from the array built by mapBindings, and
     * _localFieldCount is passed straight to ViewDataBinding.
     */
    protected DialogFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText edFeedback, ImageView imgCancel, RecyclerView rvFeedback, TextView tvFeedback) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edFeedback = edFeedback;
        this.imgCancel = imgCancel;
        this.rvFeedback = rvFeedback;
        this.tvFeedback = tvFeedback;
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

    public static DialogFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // These overloads use DataBindingUtil's default component, while the deprecated ones take
        // a component explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DialogFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_feedback, root, attachToRoot, component);
    }

    public static DialogFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFeedbackBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent and attachToRoot false, the root view comes back unattached and the
        // caller must add it.
        return (DialogFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_feedback, null, false, component);
    }

    public static DialogFeedbackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFeedbackBinding bind(View view, Object component) {
        // The runtime lookup goes through DataBinderMapperImpl, so a view whose tag is not
        // "layout/dialog_feedback_0" makes this throw.
        return (DialogFeedbackBinding) bind(component, view, R.layout.dialog_feedback);
    }
}
