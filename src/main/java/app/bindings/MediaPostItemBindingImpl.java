/*
 * Binds a media post item layout to a title LiveData that its caller provides, writing the title's
 * value into counterView. setTitle, or setVariable through it, registers the LiveData in observer
 * slot 0, stores it in mTitle, sets bit 0x1 and schedules a rebind. When the LiveData emits,
 * onFieldChange sets the same bit. executeBindings then takes the flags under lock, reads the
 * current value and writes it. All other views are only located and handed to the parent class.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;

/**
 * Data binding for a media post item with one observed LiveData, the title shown in counterView.
 * Dirty bits: 0x1 means the title changed or was replaced, and 0x2 is the full rebind set by invalidateAll().
 */
public class MediaPostItemBindingImpl extends WidgetMediaItemBinding  {

    /**
     * Ids of views without binding expressions and their indices, 2 to 9. The root card and index
     * 1 are located from the layout's tags instead.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mediaContainer, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.locationIcon, 4);
        sViewsWithIds.put(R.id.location, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.previewImages, 7);
        sViewsWithIds.put(R.id.mediaWidgetItemDocumentsAndLinkPreviews, 8);
        sViewsWithIds.put(R.id.imageGroupView, 9);
    }

    public MediaPostItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a ten-element array, indices 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private MediaPostItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 provides the single observer slot that setTitle registers.
        super(bindingComponent, root, 1
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.quaranix.messenger.android.views.ImageGroupView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        this.counterView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Schedules a first pass with bit 0x2, inside the 0x3 mask, so counterView is written even
        // before setTitle is called.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step keeps a change that lands during the
        // pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<String> titleData = this.mTitle;
        java.lang.String titleStringValue = null;

        // 0x3 covers a title change and a full rebind; with no title set, the value stays null.
        if ((dirtyFlags & 0x3L) != 0 && titleData != null) {
                titleStringValue = titleData.getValue();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The write uses the same mask as the read, so the view is written only on a pass that
            // reread the value.
            BindingAdapters.setText(this.counterView, titleStringValue);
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
        switch (localFieldId) {
        case 0 :
            return onChangeTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleData(androidx.lifecycle.LiveData<java.lang.String> TitleData, int fieldId) {
        // LiveData changes come with field id 0. Other ids set no bit and return false, so no
        // rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable androidx.lifecycle.LiveData<String> Title) {
        // Slot 0 now follows Title. executeBindings() reads mTitle, so the registration and the field must
        // change together.
        this.updateLiveDataRegistration(0, Title);
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the title variable is handled, and the cast expects a LiveData of String; other ids
        // return false.
        if (BR.title == variableId) {
            setTitle((androidx.lifecycle.LiveData<java.lang.String>) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
