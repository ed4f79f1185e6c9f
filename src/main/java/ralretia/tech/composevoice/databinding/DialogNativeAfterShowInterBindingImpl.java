/*
 * Binds the dialog_native_after_show_inter layout, which has no variables, so the binding only
 * finds the ad frame, the countdown text and the close icon and passes them to the base class.
 * Nothing is ever recomputed, and the dirty flag exists only for the rebind cycle.
 */
package ralretia.tech.composevoice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ralretia.tech.composevoice.R;

/**
 * Binding for R.layout.dialog_native_after_show_inter, which has no variables: slot 0 is the
 * tagged root, the other slots are the views found by id.
 */
public class DialogNativeAfterShowInterBindingImpl extends DialogNativeAfterShowInterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings is sized 4: slot 0 holds the root and slots 1 to 3 hold these ids, and the
        // casts in the private constructor index the same slots.
        sViewsWithIds.put(R.id.layoutAds, 1);
        sViewsWithIds.put(R.id.tvTimeCount, 2);
        sViewsWithIds.put(R.id.ivCloseAds, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Begins non-zero so the binding is pending until the first executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public DialogNativeAfterShowInterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogNativeAfterShowInterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; the views go to the base constructor in
        // its own parameter order, not in slot order.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (FrameLayout) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
