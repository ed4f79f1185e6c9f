/*
 * Pushes five item variables onto a root LinearLayout, an ImageView and a TextView. Each setter
 * sets its own bit (0x1 to 0x10) in mDirtyFlags and requests a rebind, while invalidateAll sets
 * 0x20, which every mask includes. executeBindings takes and clears the flags under the lock and
 * resolves the boxed Booleans, treating null as false. It then calls the binding adapters only for
 * the views whose inputs changed.
 */
package com.ralretia.rate_feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralretia.rate_feedback.BR;
import com.ralretia.rate_feedback.R;

public class ItemFeedbackBindingImpl extends ItemFeedbackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because this layout has no id-only views; mapBindings needs only the three tagged slots
     * counted below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, but every mask in executeBindings contains it, so the
                // first pass after construction updates all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isDarkTheme == variableId) {
            setIsDarkTheme((java.lang.Boolean) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.fontRes == variableId) {
            setFontRes((java.lang.Integer) variable);
        }
        else if (BR.buttonColor == variableId) {
            setButtonColor((java.lang.Integer) variable);
        }
        else if (BR.isSelect == variableId) {
            setIsSelect((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsDarkTheme(@Nullable java.lang.Boolean IsDarkTheme) {
        this.mIsDarkTheme = IsDarkTheme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isDarkTheme);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setFontRes(int FontRes) {
        this.mFontRes = FontRes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fontRes);
        super.requestRebind();
    }
    @Override
    public void setButtonColor(int ButtonColor) {
        this.mButtonColor = ButtonColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.buttonColor);
        super.requestRebind();
    }
    @Override
    public void setIsSelect(@Nullable java.lang.Boolean IsSelect) {
        // A value equal to the current one still sets the bit and triggers a rebind, because no
        // comparison is made.
        this.mIsSelect = IsSelect;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isSelect);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter that runs during this
        // method leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isDarkTheme = mIsDarkTheme;
        java.lang.String title = mTitle;
        int fontRes = mFontRes;
        int buttonColor = mButtonColor;
        boolean isSelect = false;
        java.lang.Boolean isSelect1 = mIsSelect;
        boolean boxingSafeUnboxIsDarkTheme = false;
        int colorFromResourceMboundView2TextColor = 0;

        // Example: setTitle followed by setButtonColor before the rebind gives flags 0x2 | 0x8 =
        // 0xA. Only the 0x22 and 0x28 checks hit, so the title text and icon tint update while the
        // text color, font and selection are left alone.
        if ((dirtyFlags & 0x21L) != 0) {



                // A null isDarkTheme keeps the false default, which selects text_black as the text
                // color.
                if (isDarkTheme != null) {
                    // read isDarkTheme
                    boxingSafeUnboxIsDarkTheme = androidx.databinding.ViewDataBinding.safeUnbox(isDarkTheme);
                }
                if((dirtyFlags & 0x21L) != 0) {
                    if(boxingSafeUnboxIsDarkTheme) {
                            // Bits 0x80 and 0x40 record which branch of the dark-theme color
                            // expression was taken, in the local copy only.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read isDarkTheme ? @color/White_FF : @color/text_black
                colorFromResourceMboundView2TextColor = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(mboundView2, R.color.White_FF)) : (getColorFromResource(mboundView2, R.color.text_black)));
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // A null isSelect is treated as not selected.
                if (isSelect1 != null) {
                    // read isSelect
                    isSelect = androidx.databinding.ViewDataBinding.safeUnbox(isSelect1);
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Selection and tint both act on the image view, through isSelected and
            // setImageTintInt.
            com.ralretia.rate_feedback.utils.BindingAdapterKt.isSelected(this.mboundView1, isSelect);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            com.ralretia.rate_feedback.utils.BindingAdapterKt.setImageTintInt(this.mboundView1, buttonColor);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.ralretia.rate_feedback.utils.BindingAdapterKt.setFontRes(this.mboundView2, fontRes);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The title goes through TextViewBindingAdapter.setText, which receives the String as
            // it is, including null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.mboundView2.setTextColor(colorFromResourceMboundView2TextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isDarkTheme
        flag 1 (0x2L): title
        flag 2 (0x4L): fontRes
        flag 3 (0x8L): buttonColor
        flag 4 (0x10L): isSelect
        flag 5 (0x20L): null
        flag 6 (0x40L): isDarkTheme ? @color/White_FF : @color/text_black
        flag 7 (0x80L): isDarkTheme ? @color/White_FF : @color/text_black
    flag mapping end*/
}
