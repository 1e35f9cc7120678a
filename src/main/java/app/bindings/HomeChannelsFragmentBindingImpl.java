/*
 * Binds the home channels layout to a channel list view model, writing its title LiveData into
 * mboundView1 and its subtitle LiveData into subtitleText. The two LiveData values sit in observer
 * slots 0 and 1, each with its own dirty bit, so a change to one rereads and rewrites only that
 * text. setViewModel and invalidateAll set bits common to both masks. executeBindings takes all
 * bits under lock, reregisters the affected slots and writes the views.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;

/**
 * Dirty bits: 0x1 means the title LiveData changed and 0x2 the subtitle LiveData changed. 0x4
 * means the view model was replaced, and 0x8 is the full rebind set by invalidateAll().
 */
public class HomeChannelsFragmentBindingImpl extends HomeChannelsFragmentBinding  {

    /**
     * Ids of views without binding expressions and their indices in the bindings array, 3 through
     * 7.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelSwipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.channels_fragment_recycler_view, 4);
        sViewsWithIds.put(R.id.channels_fragment_empty_channels_view, 5);
        sViewsWithIds.put(R.id.channels_fragment_welcome_hand, 6);
        sViewsWithIds.put(R.id.channels_fragment_welcome_text, 7);
    }
    /**
     * The title view has no field in the parent class, so this subclass keeps it in order to write
     * the title.
     */
    @NonNull
    public final TextView mboundView1;

    public HomeChannelsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills an eight-element array, indices 0 to 7, from the layout's tags and sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private HomeChannelsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.coordinatorLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root view. invalidateAll then schedules a first pass with
        // the full-rebind bit 0x8, which lies in both masks.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a LiveData change during the pass leaves new
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleTextValue = null;
        app.channellist.ChannelListViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitleTextValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitleText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitleText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8: a title change, a new model or a full rebind. Example: a
            // subtitle-only change sets 0x2, and 0x2 & 0xd is 0, so the title is not reread.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelTitleText = viewModel.titleText;
                    }
                    updateLiveDataRegistration(0, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        viewModelTitleTextValue = viewModelTitleText.getValue();
                    }
            }
            // 0xe is 0x2|0x4|0x8, so a title-only change, 0x1, skips this block and leaves the
            // subtitle registration in place.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelSubtitleText = viewModel.subtitleText;
                    }
                    // Slot 1 must match case 1 in onFieldChange; a null model unregisters the
                    // slot.
                    updateLiveDataRegistration(1, viewModelSubtitleText);


                    if (viewModelSubtitleText != null) {
                        viewModelSubtitleTextValue = viewModelSubtitleText.getValue();
                    }
            }
        }
        // The write conditions reuse the read masks, so a view is written only when its value was
        // reread. Otherwise the null default would overwrite the text already shown.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setText(this.subtitleText, viewModelSubtitleTextValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setText(this.mboundView1, viewModelTitleTextValue);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers must match the registrations in executeBindings(): 0 for the title and 1 for the
        // subtitle.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelTitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeViewModelSubtitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        // Field id 0 is how LiveData changes are reported; any other id leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.channellist.ChannelListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so the next pass reregisters and rewrites both the
            // title and the subtitle.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that the viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable belongs to this layout; false tells the caller the id is not
        // handled.
        if (BR.viewModel == variableId) {
            setViewModel((app.channellist.ChannelListViewModel) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
