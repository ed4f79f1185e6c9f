/*
 * Gives typed access to the close icon, the ad frame and the countdown text of the
 * dialog_native_after_show_inter layout through Android data binding. Each public entry point ends
 * in one of two ViewDataBinding calls: inflateInternal builds a new view tree, and bind wraps a
 * view that already exists. The variants without a component argument fill it in with
 * DataBindingUtil.getDefaultComponent(). Instances are made by a concrete subclass, because this
 * class is abstract.
 */
package ralretia.tech.composevoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ralretia.tech.composevoice.R;

public abstract class DialogNativeAfterShowInterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCloseAds;

  @NonNull
  public final FrameLayout layoutAds;

  @NonNull
  public final TextView tvTimeCount;

  /**
   * Each view reference is assigned once and never changes afterwards. The superclass receives the
   * component, root and field count as given.
   */
  protected DialogNativeAfterShowInterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCloseAds, FrameLayout layoutAds, TextView tvTimeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCloseAds = ivCloseAds;
    this.layoutAds = layoutAds;
    this.tvTimeCount = tvTimeCount;
  }

  @NonNull
  public static DialogNativeAfterShowInterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, the new root is added to parent. If it is false, parent only
    // serves to create layout parameters for the root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNativeAfterShowInterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogNativeAfterShowInterBinding>inflateInternal(inflater, R.layout.dialog_native_after_show_inter, parent, attachToParent, component);
  }

  @NonNull
  public static DialogNativeAfterShowInterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNativeAfterShowInterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false for attaching, so the returned root is detached until the
    // caller places it.
    return ViewDataBinding.<DialogNativeAfterShowInterBinding>inflateInternal(inflater, R.layout.dialog_native_after_show_inter, null, false, component);
  }

  public static DialogNativeAfterShowInterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNativeAfterShowInterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view whose layout is dialog_native_after_show_inter. The id lets the data binding
    // runtime check the view against that layout before the cast.
    return (DialogNativeAfterShowInterBinding)bind(component, view, R.layout.dialog_native_after_show_inter);
  }
}
