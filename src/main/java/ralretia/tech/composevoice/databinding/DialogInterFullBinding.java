/*
 * Holds typed references to the views of the dialog_inter_full layout and offers static ways to
 * get them through Android data binding. The inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is already
 * inflated. Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to
 * the ones that take it. The class is abstract, so instances come from a concrete subclass that
 * the data binding runtime picks for this layout.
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
import ralretia.tech.composevoice.util.LoadingView;

public abstract class DialogInterFullBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivCloseAlwayClose;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView tvTimeCount;

  /**
   * The view fields are final, so a binding always refers to the views it was constructed with.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected DialogInterFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView ivCloseAlwayClose, ImageView ivNext,
      LoadingView loadingView, TextView tvTimeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.ivCloseAlwayClose = ivCloseAlwayClose;
    this.ivNext = ivNext;
    this.loadingView = loadingView;
    this.tvTimeCount = tvTimeCount;
  }

  @NonNull
  public static DialogInterFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated root is added to parent. When parent is null,
    // the root gets no layout parameters from it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInterFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogInterFullBinding>inflateInternal(inflater, R.layout.dialog_inter_full, parent, attachToParent, component);
  }

  @NonNull
  public static DialogInterFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInterFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<DialogInterFullBinding>inflateInternal(inflater, R.layout.dialog_inter_full, null, false, component);
  }

  public static DialogInterFullBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInterFullBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_inter_full. The layout id is passed so
    // the data binding runtime can match the view to this layout.
    return (DialogInterFullBinding)bind(component, view, R.layout.dialog_inter_full);
  }
}
