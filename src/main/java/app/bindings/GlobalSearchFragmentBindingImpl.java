/*
 * Concrete binding for the global search layout that shows the current SearchItem's hint in the
 * search field. It observes no LiveData, so only setSearchItem and invalidateAll set dirty bits.
 * executeBindings then reads the hint and writes it to the field. setVariable routes both layout
 * variables to their setters.
 */
package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import search.GlobalSearch.SearchItem;

public class GlobalSearchFragmentBindingImpl extends GlobalSearchFragmentBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchToolbar, 2);
        sViewsWithIds.put(R.id.clearSearchField, 3);
    }

    public GlobalSearchFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private GlobalSearchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.searchField.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2); the mask 0x3 in executeBindings includes it, so the hint is written
                // on the first pass even when no item is set.
                mDirtyFlags = 0x2L;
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
    public void setSearchItem(@Nullable SearchItem SearchItem) {
        this.mSearchItem = SearchItem;
        synchronized(this) {
            // Bit 0 (0x1), which the mask 0x3 also covers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.searchItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a later setSearchItem starts a
            // new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchItem searchItem = mSearchItem;
        // Stays null when no item is set, and setHint(null) then clears the hint.
        java.lang.String searchItemHint = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (searchItem != null) {
                    // read searchItem.hint
                    searchItemHint = searchItem.hint;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.searchField.setHint(searchItemHint);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.searchItem == variableId) {
            setSearchItem((SearchItem) variable);
            return true;
        }
        // The UI model goes to the base class setter, which requests no rebind.
        if (BR.uiModel == variableId) {
            setUiModel((app.globalsearch.GlobalSearchViewModel.GlobalSearchUIModel) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchItem
        flag 1 (0x2L): null
    flag mapping end*/
}
