/*
 * Applies four dialog variables to the views of the rate dialog layout: title font, body font,
 * button color and a dark-theme flag. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the object lock,
 * then updates only the views whose masks match. Bit 0x10 is set by invalidateAll and is part of
 * every mask, so the full invalidation the constructor performs pushes all values at once. Views
 * are located once in the constructor from the array that mapBindings builds.
 */
package com.ralretia.rate_feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralretia.rate_feedback.BR;
import com.ralretia.rate_feedback.R;

public class DialogRateBindingImpl extends DialogRateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions; mapBindings places imgRate at slot 6 and
     * starView at slot 7 of the array so the superclass can hold them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgRate, 6);
        sViewsWithIds.put(R.id.starView, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    public DialogRateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 to 7: the root frame, the tagged bound views and the two id-only
        // views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogRateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange returning
        // false; the views at slots 5, 6, 7, 2 and 4 are handed to the superclass fields in its
        // constructor's order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.ralretia.rate_feedback.custom_view.StartView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Each bound view's tag is cleared once it has been picked out of the bindings array, and
        // the root is then tagged with this binding.
        this.imgCancel.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvContent.setTag(null);
        this.tvRate.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all variables, including
        // their defaults when none have been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending single-variable bits are replaced by 0x10,
                // which every mask in executeBindings includes anyway.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use.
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
        if (BR.fontResTitle == variableId) {
            setFontResTitle((java.lang.Integer) variable);
        }
        else if (BR.isDarkTheme == variableId) {
            setIsDarkTheme((java.lang.Boolean) variable);
        }
        else if (BR.fontRes == variableId) {
            setFontRes((java.lang.Integer) variable);
        }
        else if (BR.buttonColor == variableId) {
            setButtonColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFontResTitle(int FontResTitle) {
        this.mFontResTitle = FontResTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fontResTitle);
        super.requestRebind();
    }
    @Override
    public void setIsDarkTheme(@Nullable java.lang.Boolean IsDarkTheme) {
        this.mIsDarkTheme = IsDarkTheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isDarkTheme);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a setter called while this method
        // runs sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fontResTitle = mFontResTitle;
        java.lang.Boolean isDarkTheme = mIsDarkTheme;
        int fontRes = mFontRes;
        boolean boxingSafeUnboxIsDarkTheme = false;
        int buttonColor = mButtonColor;
        int colorFromResourceImgCancel = 0;
        int colorFromResourceMboundView1 = 0;
        int colorFromResourceMboundView0 = 0;
        int colorFromResourceMboundView3 = 0;
        int colorFromResourceTvContent = 0;

        // Colors are recomputed only when isDarkTheme or the full-invalidate bit is set. For
        // example, setFontRes alone gives flags 0x4; 0x4 & 0x12 = 0, so this block and the color
        // updates are skipped, while the fontRes block (0x4 & 0x14 = 0x4) runs.
        if ((dirtyFlags & 0x12L) != 0) {



                // A null isDarkTheme leaves the flag false, so the light colors apply: text_black
                // for the text and the cancel icon, and White_FF for the background.
                if (isDarkTheme != null) {
                    // read isDarkTheme
                    boxingSafeUnboxIsDarkTheme = androidx.databinding.ViewDataBinding.safeUnbox(isDarkTheme);
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(boxingSafeUnboxIsDarkTheme) {
                            dirtyFlags |= 0x5540L;
                    }
                    else {
                            dirtyFlags |= 0x2aa0L;
                    }
                }


                // read isDarkTheme ? @color/White_FF : @color/text_black
                colorFromResourceImgCancel = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(imgCancel, R.color.White_FF)) : (getColorFromResource(imgCancel, R.color.text_black)));
                // read isDarkTheme ? @color/background_dark : @color/White_FF
                colorFromResourceMboundView0 = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(mboundView0, R.color.background_dark)) : (getColorFromResource(mboundView0, R.color.White_FF)));
                // read isDarkTheme ? @color/White_FF : @color/text_black
                colorFromResourceMboundView1 = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(mboundView1, R.color.White_FF)) : (getColorFromResource(mboundView1, R.color.text_black)));
                // read isDarkTheme ? @color/White_FF : @color/text_black
                colorFromResourceMboundView3 = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(mboundView3, R.color.White_FF)) : (getColorFromResource(mboundView3, R.color.text_black)));
                // read isDarkTheme ? @color/White_FF : @color/text_black
                colorFromResourceTvContent = ((boxingSafeUnboxIsDarkTheme) ? (getColorFromResource(tvContent, R.color.White_FF)) : (getColorFromResource(tvContent, R.color.text_black)));
        }

        if ((dirtyFlags & 0x12L) != 0) {

            // Tint lists are applied only on API 21 and above. On older builds the icon and
            // background keep their layout tint, while the three text colors still change.
            if (getBuildSdkInt() >= 21) {

                this.imgCancel.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorFromResourceImgCancel));
                this.mboundView0.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorFromResourceMboundView0));
            }
            this.mboundView1.setTextColor(colorFromResourceMboundView1);
            this.mboundView3.setTextColor(colorFromResourceMboundView3);
            this.tvContent.setTextColor(colorFromResourceTvContent);
        }
        // The title font goes to both the first text view and tvRate; the body font (mask 0x14)
        // goes to the second text view and tvContent.
        if ((dirtyFlags & 0x11L) != 0) {

            com.ralretia.rate_feedback.utils.BindingAdapterKt.setFontRes(this.mboundView1, fontResTitle);
            com.ralretia.rate_feedback.utils.BindingAdapterKt.setFontRes(this.tvRate, fontResTitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            com.ralretia.rate_feedback.utils.BindingAdapterKt.setFontRes(this.mboundView3, fontRes);
            com.ralretia.rate_feedback.utils.BindingAdapterKt.setFontRes(this.tvContent, fontRes);
        }
        // The button color reaches only tvRate, through the background-tint adapter.
        if ((dirtyFlags & 0x18L) != 0) {

            com.ralretia.rate_feedback.utils.BindingAdapterKt.setBackgroundTintInt(this.tvRate, buttonColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fontResTitle
        flag 1 (0x2L): isDarkTheme
        flag 2 (0x4L): fontRes
        flag 3 (0x8L): buttonColor
        flag 4 (0x10L): null
    flag mapping end*/
}
