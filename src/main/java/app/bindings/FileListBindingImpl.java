/*
 * Concrete binding for the file list layout, which shows a name and a size taken from a
 * FileViewModel. Each of the model's two LiveData fields has its own observer slot and dirty bit,
 * and bit 2 marks a new model. executeBindings uses these bits to re-read and re-write only the
 * text views whose inputs changed. Setters and observer callbacks set bits under the instance lock
 * and request a rebind, and executeBindings consumes those bits.
 */
package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import files.FileViewModel;

public class FileListBindingImpl extends FileListBinding  {

    /**
     * Slots 3 to 5 are found by view id; the lower slots come from tagged views, as the
     * setTag(null) calls in the constructor show.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fileRecyclerView, 3);
        sViewsWithIds.put(R.id.emptyStateView, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    public FileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields: local id 0 for nameData and local id 1 for sizeData.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[4]
            , (com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.titleView.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) alone is enough, because it is part of both masks 0xd and 0xe, so
                // both texts are refreshed on the next pass.
                mDirtyFlags = 0x8L;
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
    public void setViewModel(@Nullable FileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 (0x4) is also in both masks, so a new model refreshes the name and the size
            // together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNameData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSizeData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNameData(androidx.lifecycle.LiveData<java.lang.String> ViewModelNameData, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, counts here; it sets bit 0 (0x1) so that
        // only the name is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSizeData(androidx.lifecycle.LiveData<java.lang.String> ViewModelSizeData, int fieldId) {
        // Same rule for the size, using bit 1 (0x2).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared together, so a change during the view updates schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameDataGetValue = null;
        java.lang.String viewModelSizeDataGetValue = null;
        FileViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelNameData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSizeData = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers bits 0, 2 and 3. For example, a size change leaves the flags at 0x2, and
            // 0x2 & 0xd is 0, so the name LiveData is neither re-read nor re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.nameData
                    viewModelNameData = viewModel.nameData;
                }
                // Moves the slot 0 observer to the current nameData, or releases it when the model
                // is null; in that case the name text becomes null.
                updateLiveDataRegistration(0, viewModelNameData);

                if (viewModelNameData != null) {
                    // read viewModel.nameData.getValue()
                    viewModelNameDataGetValue = viewModelNameData.getValue();
                }
            }

            // 0xe covers bits 1, 2 and 3, so with flags 0x2 only this size path runs.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.sizeData
                    viewModelSizeData = viewModel.sizeData;
                }
                updateLiveDataRegistration(1, viewModelSizeData);

                if (viewModelSizeData != null) {
                    // read viewModel.sizeData.getValue()
                    viewModelSizeDataGetValue = viewModelSizeData.getValue();
                }
            }
        }
        // The writes use the same masks as the reads, so a view is only touched when its value was
        // just read.
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.setText(this.mboundView1, viewModelNameDataGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            BindingAdapters.setText(this.mboundView2, viewModelSizeDataGetValue);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is handled, and the object must be a FileViewModel.
        if (BR.viewModel == variableId) {
            setViewModel((FileViewModel) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nameData
        flag 1 (0x2L): viewModel.sizeData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
