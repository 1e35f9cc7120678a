/*
 * Concrete binding for the latest wikis widget, which shows two LiveData strings as title and
 * subtitle text. Here the LiveData objects are the layout variables themselves. Each setter
 * registers its observer slot at once and sets a dirty bit, and each value change sets the same
 * bit through onFieldChange. executeBindings then reads and writes only the texts whose own bit,
 * or the invalidate bit, is set.
 */
package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;

public class LatestWikisWidgetBindingImpl extends LatestWikisWidgetBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler view at slot 3 is found by id; slots 0 to 2 are the tagged root, title
        // and subtitle.
        sViewsWithIds.put(R.id.latestWikisWidgetRecyclerView, 3);
    }

    public LatestWikisWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private LatestWikisWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields: local id 0 for the title and local id 1 for the subtitle.
        super(bindingComponent, root, 2
            , (com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.titleView.setTag(null);
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) is in both masks 0x5 and 0x6, so the first pass writes both texts.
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
    public void setTitle(@Nullable androidx.lifecycle.LiveData<java.lang.String> Title) {
        // Registering first moves the slot 0 observer to the new LiveData, or drops it on null, so
        // that later value changes reach onChangeTitle.
        updateLiveDataRegistration(0, Title);

        this.mTitle = Title;
        synchronized(this) {
            // Bit 0 (0x1) makes the next pass re-read the title even when only the LiveData object
            // changed and not its value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable androidx.lifecycle.LiveData<java.lang.String> Subtitle) {
        // Same pattern for the subtitle, using slot 1 and bit 1 (0x2).
        updateLiveDataRegistration(1, Subtitle);

        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        // Only a value change, fieldId 0, sets the bit; the registration is already current, so
        // executeBindings only re-reads the value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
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
        // Taking and clearing the flags together lets a change during the writes start a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitleGetValue = null;
        java.lang.String titleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> subtitle = mSubtitle;
        androidx.lifecycle.LiveData<java.lang.String> title = mTitle;

        // 0x5 covers bits 0 and 2. For example, a subtitle change leaves 0x2, and 0x2 & 0x5 is 0,
        // so the title is neither read nor written.
        if ((dirtyFlags & 0x5L) != 0) {

                if (title != null) {
                    // read title.getValue()
                    titleGetValue = title.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (subtitle != null) {
                    // read subtitle.getValue()
                    subtitleGetValue = subtitle.getValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null LiveData or an unset value passes null to the adapter.
            BindingAdapters.setText(this.titleView, titleGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.setText(this.subtitleView, subtitleGetValue);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Both variables are LiveData of String; an unknown id returns false.
        if (BR.title == variableId) {
            setTitle((androidx.lifecycle.LiveData<java.lang.String>) variable);
            return true;
        }
        if (BR.subtitle == variableId) {
            setSubtitle((androidx.lifecycle.LiveData<java.lang.String>) variable);
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): null
    flag mapping end*/
}
