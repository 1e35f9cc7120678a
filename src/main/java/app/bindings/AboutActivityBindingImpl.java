/*
 * Concrete binding for the about screen: it places the layout's views into slots by index, then
 * keeps the toolbar title in step with the view model. Setting the model, or a change of the
 * observed title LiveData, raises a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes those bits, re-reads the title LiveData from the model, re-registers its observer
 * and pushes the current value into the toolbar. Every update of mDirtyFlags after construction
 * happens under the instance lock, so setters and observers do not race the snapshot taken in
 * executeBindings.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import about.AboutViewModel;
import base.BaseViewModel;

public class AboutActivityBindingImpl extends AboutActivityBinding  {

    /**
     * Maps view ids to their slots in the array built by mapBindings; slots 5 to 15 are found by
     * id, while the lower slots 0 to 4 come from the layout's tagged views, as the setTag(null)
     * calls in the constructor show.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menuNavigationTermOfUse, 5);
        sViewsWithIds.put(R.id.menuNavigationPrivacyPolicy, 6);
        sViewsWithIds.put(R.id.menuNavigationLegalInformation, 7);
        sViewsWithIds.put(R.id.menuNavigationFirebaseAnalyticsOptOut, 8);
        sViewsWithIds.put(R.id.menuNavigationFirebaseCrashlyticsOptOut, 9);
        sViewsWithIds.put(R.id.menuNavigationDomain, 10);
        sViewsWithIds.put(R.id.menuNavigationAppVersion, 11);
        sViewsWithIds.put(R.id.menuNavigationServerVersion, 12);
        sViewsWithIds.put(R.id.aboutAppBar, 13);
        sViewsWithIds.put(R.id.aboutScrollView, 14);
        sViewsWithIds.put(R.id.firebaseSettings, 15);
    }

    public AboutActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private AboutActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields, matching the single title LiveData tracked at
        // local field 0; a row binding is only created when mapBindings filled its slot, otherwise
        // null is passed.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[15]
            , bindings[11] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[11]) : null
            , bindings[10] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[10]) : null
            , bindings[8] != null ? AboutScreenSwitchItemBinding.bind((android.view.View) bindings[8]) : null
            , bindings[9] != null ? AboutScreenSwitchItemBinding.bind((android.view.View) bindings[9]) : null
            , bindings[7] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[7]) : null
            , bindings[6] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[6]) : null
            , bindings[12] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[12]) : null
            , bindings[5] != null ? AboutScreenItemBinding.bind((android.view.View) bindings[5]) : null
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        ((LinearLayout) bindings[3]).setTag(null);
        ((LinearLayout) bindings[4]).setTag(null);
        // The tags were only needed so mapBindings could place these views; they are cleared once
        // the views sit in the array.
        this.toolbar.setTag(null);
        // Storing the binding on the root under R.id.dataBinding lets a later bind on the same
        // root find this instance.
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty so the first rebind sets the toolbar title even before a view
        // model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 2 (0x4) alone is enough because executeBindings
                // tests all three bits with the mask 0x7.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 (0x2); the field is written before the bit so the next pass reads the new
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title LiveData registered in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // fieldId 0 denotes a change of the LiveData value itself; only that case sets bit 0 (0x1)
        // and reports the change as handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change that arrives while the
        // views are being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        BaseViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;

        // Any of the three bits leads here. For example, after setViewModel the flags are 0x2, and
        // 0x2 & 0x7 is non-zero, so the title is looked up again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getString(R.string.about_title, "")
                    viewModelTitle = viewModel.getString(R.string.about_title, "");
                }
                // Registering slot 0 moves the observer to the LiveData just read, or drops it
                // when the model is null. Later value changes then arrive in onFieldChange with
                // local id 0.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // getValue is null while nothing has been set, and the toolbar then gets a
                    // null title.
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.toolbar.setTitle(viewModelTitleGetValue);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable id is accepted, and the object must be an AboutViewModel;
        // false means the id is not a variable of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((AboutViewModel) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
