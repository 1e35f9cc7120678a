/*
 * Binds the channel attachments layout to its view model, writing the model's title LiveData into
 * titleText. setViewModel stores the model, raises a dirty bit and asks for a rebind.
 * executeBindings then takes the bits, registers the title LiveData in observer slot 0 and writes
 * its value. When that LiveData later emits, onFieldChange sets bit 0x1 so the next pass rereads
 * it. mDirtyFlags is shared by all these methods, and each method reads and writes it under this
 * object's lock.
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
 * Dirty bits: 0x1 means the title LiveData changed, 0x2 means the view model was replaced, and 0x4
 * is the full rebind set by invalidateAll().
 */
public class ActivityChannelAttachmentsBindingImpl extends ActivityChannelAttachmentsBinding  {

    /**
     * Maps the ids of views without binding expressions to their slots in the bindings array; the
     * recycler view lands in index 4.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerViewChannelFiles, 4);
    }

    public ActivityChannelAttachmentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout once and fills a five-element array, indices 0 to 4, with
        // the views found by tag or through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityChannelAttachmentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState) bindings[4]
            );
        // Clears the tag that mapBindings read to locate this view.
        this.appBar.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.titleText.setTag(null);
        // Index 3 holds the included layout's root; when it is absent, no included binding is
        // bound.
        if (bindings[3] != null) {
            IncludedLayoutBinding.bind((View) bindings[3]);
        }
        // Lets this binding be found again from its root view.
        root.setTag(R.id.dataBinding, this);
        // Sets the full-rebind bit and schedules a pass, so the first executeBindings writes the
        // title.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A change that arrives while the pass
        // runs sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitleText = null;
        app.attachments.ChannelAttachmentsViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleTextGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    viewModelTitleText = viewModel.titleText;
                }
                // Moves the slot 0 observer to the current model's LiveData, and with a null model
                // the slot is unregistered. Example: replacing the model sets 0x2, so this line
                // drops the old title LiveData and observes the new one.
                updateLiveDataRegistration(0, viewModelTitleText);


                if (viewModelTitleText != null) {
                    viewModelTitleTextGetValue = viewModelTitleText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model or a null LiveData, the value passed here stays null.
            BindingAdapters.setText(this.titleText, viewModelTitleTextGetValue);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Slot 0 is the title LiveData registered in executeBindings. A true result tells the
            // base class to schedule a rebind.
            return onChangeViewModelTitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        // LiveData changes arrive with field id 0; any other id is ignored and reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.attachments.ChannelAttachmentsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside 0x7, so the next executeBindings() reads the title from the new model.
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of this binding learn that the viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable belongs to this layout; false tells the caller the id is not
        // handled here.
        if (BR.viewModel == variableId) {
            setViewModel((app.attachments.ChannelAttachmentsViewModel) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
