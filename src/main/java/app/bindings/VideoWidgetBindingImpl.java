/*
 * Concrete binding for the video widget layout that only locates its five views. The constructor
 * maps them into an array, passes them to the parent and schedules one pass, which writes nothing
 * and clears the single dirty bit.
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
 * No variables and no LiveData slots. The only dirty bit is 0x1, the full rebind set by invalidateAll().
 */
public class VideoWidgetBindingImpl extends VideoWidgetBinding  {

    /**
     * Maps the four child ids to indices 1 through 4; the card root is index 0.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoWidgetPreviewImage, 1);
        sViewsWithIds.put(R.id.videoWidgetPlayButton, 2);
        sViewsWithIds.put(R.id.videoWidgetTitle, 3);
        sViewsWithIds.put(R.id.videoWidgetDescription, 4);
    }

    public VideoWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a five-element array by walking the layout once.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private VideoWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observer slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings read on the card.
        this.card.setTag(null);
        // Registers the binding on its root view so it can be looked up from that view;
        // invalidateAll then schedules the first pass.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared for this layout, so every id is rejected.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
