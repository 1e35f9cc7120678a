/*
 * Concrete binding for the poll widget layout that locates nine views and writes none of them. The
 * dirty bits only track whether a pass is pending. invalidateAll and a change reported on slot 0
 * set a bit and the pass clears the bits, and hasPendingBindings reads them under the same lock.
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
 * One LiveData slot (localFieldCount 1). Dirty bits: 0x1 is set by a change on slot 0, and 0x2 is
 * the full rebind set by invalidateAll().
 */
public class PollWidgetBindingImpl extends PollWidgetBinding  {

    /**
     * Maps ids to their indices in the bindings array, 1 through 8; index 0 is the root card.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mediaContainer, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tags, 3);
        sViewsWithIds.put(R.id.pollClosed, 4);
        sViewsWithIds.put(R.id.anonymous, 5);
        sViewsWithIds.put(R.id.maxVotes, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.answers, 8);
    }

    public PollWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a nine-element array, indices 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private PollWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        // Registers the binding on its root view; invalidateAll then schedules the first pass.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // No view is written here; the flags are only cleared, so hasPendingBindings() returns false.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for field id 0 on slot 0, and a true result tells the base class to
        // schedule a pass. Example: slot 1 returns false at once, and slot 0 with field id 3
        // leaves the flags unchanged.
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared for this layout, so every id is rejected.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
