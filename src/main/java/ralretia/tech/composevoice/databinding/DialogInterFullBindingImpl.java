/*
 * Binds the dialog_inter_full layout, which declares no variables, so binding only locates views.
 * The constructor maps the root and five id-tagged views into slots and hands them to the base
 * class, and the dirty flag only drives the rebind cycle.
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
import ralretia.tech.composevoice.util.LoadingView;

/**
 * Binding for R.layout.dialog_inter_full, which has no variables: slot 0 is the tagged root, the
 * other slots are the views found by id.
 */
public class DialogInterFullBindingImpl extends DialogInterFullBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide the array indexes cast in the private constructor, so a change
        // here must match there. mapBindings fills an array of 6, with slot 0 holding the root.
        sViewsWithIds.put(R.id.adContainer, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
        sViewsWithIds.put(R.id.ivNext, 3);
        sViewsWithIds.put(R.id.tvTimeCount, 4);
        sViewsWithIds.put(R.id.ivCloseAlwayClose, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts at -1 so the binding counts as pending from construction; invalidateAll then sets it
     * to 1, and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public DialogInterFullBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogInterFullBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields this binding tracks, and there are none here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[5],
                (ImageView) bindings[3], (LoadingView) bindings[2], (TextView) bindings[4]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's layout tag and storing this binding on the root through setRootTag
        // lets the binding be looked up from the root view later.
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
