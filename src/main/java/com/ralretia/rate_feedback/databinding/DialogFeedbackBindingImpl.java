/*
 * Concrete binding for dialog_feedback. It keeps a bitmask of changed variables and applies only
 * the affected view updates when executeBindings runs. setFontResTitle, setIsDarkTheme and
 * setFontRes each store a value, set one bit (1, 2 and 8) and request a rebind. invalidateAll sets
 * bit 16, which every mask in executeBindings includes, so it forces a full pass. Dark theme picks
 * the title text color, the cancel icon tint and the background tint. The title font goes to two
 * text views and the body font goes to the edit text.
 */
package com.ralretia.rate_feedback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretia.rate_feedback.BR;
import com.ralretia.rate_feedback.R;
import com.ralretia.rate_feedback.utils.BindingAdapterKt;

public class DialogFeedbackBindingImpl extends DialogFeedbackBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tells mapBindings which array slot receives views located by id; here rvFeedback lands in
     * slot 5.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits are 1 for the title font, 2 for dark theme, 8 for the body font and 16
     * for full invalidation. Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    private final TextView mboundView1;

    public DialogFeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 6 views into the array the private constructor indexes: 0 root
        // frame, 1 title text, 2 edit text, 3 feedback text, 4 cancel image, 5 recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[2], (ImageView) bindings[4], (RecyclerView) bindings[5], (TextView) bindings[3]);
        // The flags start with every bit set; invalidateAll below replaces them with 16, which
        // still triggers a full first pass.
        this.mDirtyFlags = -1L;
        // Tags are cleared once the views are mapped, and setRootTag then stores this binding on
        // the root view.
        this.edFeedback.setTag(null);
        this.imgCancel.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView0 = frameLayout;
        frameLayout.setTag(null);
        TextView textView = (TextView) bindings[1];
        this.mboundView1 = textView;
        textView.setTag(null);
        this.tvFeedback.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rvFeedback, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 16 alone is enough: every mask tested in
            // executeBindings includes it.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Integer variables are unboxed, so passing null for one throws NullPointerException. Ids
        // this layout does not declare, such as BR.title (6) or BR.isSelect (5), return false.
        if (BR.fontResTitle == variableId) {
            setFontResTitle(((Integer) variable).intValue());
        } else if (BR.isDarkTheme != variableId) {
            if (BR.buttonColor == variableId) {
                setButtonColor(((Integer) variable).intValue());
            } else if (BR.fontRes != variableId) {
                return false;
            } else {
                setFontRes(((Integer) variable).intValue());
            }
        } else {
            setIsDarkTheme((Boolean) variable);
        }
        return true;
    }

    @Override // com.ralretia.rate_feedback.databinding.DialogFeedbackBinding
    public void setFontResTitle(int FontResTitle) {
        this.mFontResTitle = FontResTitle;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Observers are notified of the change first; requestRebind then schedules executeBindings
        // instead of running it immediately.
        notifyPropertyChanged(BR.fontResTitle);
        super.requestRebind();
    }

    @Override // com.ralretia.rate_feedback.databinding.DialogFeedbackBinding
    public void setIsDarkTheme(Boolean IsDarkTheme) {
        this.mIsDarkTheme = IsDarkTheme;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.isDarkTheme);
        super.requestRebind();
    }

    @Override // com.ralretia.rate_feedback.databinding.DialogFeedbackBinding
    public void setButtonColor(int ButtonColor) {
        this.mButtonColor = ButtonColor;
    }

    @Override // com.ralretia.rate_feedback.databinding.DialogFeedbackBinding
    public void setFontRes(int FontRes) {
        this.mFontRes = FontRes;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.fontRes);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        int mboundView1TextColor;
        int imgCancelTintColor;
        int mboundView0TintColor;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int fontResTitle = this.mFontResTitle;
        Boolean isDarkTheme = this.mIsDarkTheme;
        int fontRes = this.mFontRes;
        // 18 combines dark theme (2) and full invalidation (16). For example, after
        // setIsDarkTheme(true) the flags are 2, so the title text and the icon use White_FF and
        // the frame uses background_dark.
        if ((18 & dirtyFlags) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset theme gets the light colors.
            boolean javaLangObjectIsDarkTheme = ViewDataBinding.safeUnbox(isDarkTheme);
            if (javaLangObjectIsDarkTheme) {
                dirtyFlags |= 1344;
            } else {
                dirtyFlags |= 672;
            }
            mboundView1TextColor = getColorFromResource(this.mboundView1, javaLangObjectIsDarkTheme ? R.color.White_FF : R.color.text_black);
            imgCancelTintColor = getColorFromResource(this.imgCancel, javaLangObjectIsDarkTheme ? R.color.White_FF : R.color.text_black);
            mboundView0TintColor = getColorFromResource(this.mboundView0, javaLangObjectIsDarkTheme ? R.color.background_dark : R.color.White_FF);
        } else {
            // These values are only read under the same 18 mask tested above, so the zeros are
            // never applied.
            mboundView1TextColor = 0;
            imgCancelTintColor = 0;
            mboundView0TintColor = 0;
        }
        // 24 combines body font (8) and full invalidation (16); only the edit text takes fontRes.
        if ((24 & dirtyFlags) != 0) {
            BindingAdapterKt.setFontRes(this.edFeedback, fontRes);
        }
        if ((dirtyFlags & 18) != 0) {
            // Tint lists need API 21, so older builds skip both tints but still get the title text
            // color.
            if (getBuildSdkInt() >= 21) {
                this.imgCancel.setImageTintList(Converters.convertColorToColorStateList(imgCancelTintColor));
                this.mboundView0.setBackgroundTintList(Converters.convertColorToColorStateList(mboundView0TintColor));
            }
            this.mboundView1.setTextColor(mboundView1TextColor);
        }
        // 17 combines title font (1) and full invalidation (16); the same font goes to the title
        // and to the feedback label.
        if ((17 & dirtyFlags) != 0) {
            BindingAdapterKt.setFontRes(this.mboundView1, fontResTitle);
            BindingAdapterKt.setFontRes(this.tvFeedback, fontResTitle);
        }
    }
}
