/*
 * Concrete binding for the group channel management layout that only locates views. The
 * constructor fills a thirteen-element array from the layout's ids and hands the views to the
 * parent, and the binding methods have nothing to write. invalidateAll and executeBindings just
 * set and clear the one dirty bit, so hasPendingBindings is true between a scheduled pass and its
 * run.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;

/**
 * No variables and no LiveData slots (localFieldCount 0). The only dirty bit is 0x1, the full
 * rebind set by invalidateAll().
 */
public class ManageGroupChannelBaseFragmentBindingImpl extends ManageGroupChannelBaseFragmentBinding  {

    /**
     * Maps each id to its index in the bindings array, 1 through 12; index 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.baseContactsAppBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.separator1, 3);
        sViewsWithIds.put(R.id.createGroupChannel, 4);
        sViewsWithIds.put(R.id.nothingSelectedHintView, 5);
        sViewsWithIds.put(R.id.selectedContactsRecyclerView, 6);
        sViewsWithIds.put(R.id.separator2, 7);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 8);
        sViewsWithIds.put(R.id.baseContactsRecyclerView, 9);
        sViewsWithIds.put(R.id.baseContactsEmptyState, 10);
        sViewsWithIds.put(R.id.emptyStateTextView, 11);
        sViewsWithIds.put(R.id.nextButton, 12);
    }

    public ManageGroupChannelBaseFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills indices 0 to 12 by walking the layout once.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private ManageGroupChannelBaseFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 gives this binding no LiveData slots, which matches onFieldChange's
        // constant false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (com.quaranix.messenger.android.ui.custom.search.ToolbarWithSearch) bindings[2]
            );
        // Clears the tag that mapBindings read on the root layout.
        this.rootLayout.setTag(null);
        // Registers the binding on its root view; invalidateAll then schedules the first pass.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no views to write. Clearing the flags makes hasPendingBindings() return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no slots registered, no field change can require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
