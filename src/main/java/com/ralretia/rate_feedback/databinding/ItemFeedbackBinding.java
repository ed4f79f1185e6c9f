/*
 * Declares the bindable state of the feedback list item: selection, dark theme, title text, font
 * resource and button color. Getters return the stored values, and abstract setters leave flagging
 * and rebinding to the concrete class. Static inflate and bind methods create or attach the
 * binding for the item_feedback layout. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.ralretia.rate_feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralretia.rate_feedback.R;

public abstract class ItemFeedbackBinding extends ViewDataBinding {
  /**
   * The boxed Booleans may be null; the concrete binding treats null as false.
   */
  @Bindable
  protected Boolean mIsSelect;

  @Bindable
  protected Boolean mIsDarkTheme;

  @Bindable
  protected String mTitle;

  @Bindable
  protected int mFontRes;

  @Bindable
  protected int mButtonColor;

  protected ItemFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setIsSelect(Boolean isSelect);

  public Boolean getIsSelect() {
    return mIsSelect;
  }

  public abstract void setIsDarkTheme(Boolean isDarkTheme);

  public Boolean getIsDarkTheme() {
    return mIsDarkTheme;
  }

  public abstract void setTitle(String title);

  public String getTitle() {
    return mTitle;
  }

  public abstract void setFontRes(int fontRes);

  public int getFontRes() {
    return mFontRes;
  }

  public abstract void setButtonColor(int buttonColor);

  public int getButtonColor() {
    return mButtonColor;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload; with attachToRoot true, the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedbackBinding>inflateInternal(inflater, R.layout.item_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedbackBinding>inflateInternal(inflater, R.layout.item_feedback, null, false, component);
  }

  public static ItemFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view must be the root of an item_feedback layout.
    return (ItemFeedbackBinding)bind(component, view, R.layout.item_feedback);
  }
}
