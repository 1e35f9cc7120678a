/*
 * Binds the sheet of actions on one channel member, typed to ChannelContactViewModel. The
 * constructor finds the view, promote, demote and remove entries by id, and inflate builds the
 * sheet's view and binding in one step.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

import app.channeldetails.ChannelContactViewModel;

/** Data binding of bottom_sheet_channel_contact, the actions on one member of a channel. */
public class BottomSheetChannelContactBinding extends ViewModelBinding<ChannelContactViewModel> {
  @NonNull
  public final TextView bottomSheetChannelContactViewContact;

  @NonNull
  public final TextView bottomSheetChannelContactPromote;

  @NonNull
  public final TextView bottomSheetChannelContactDemote;

  @NonNull
  public final TextView bottomSheetChannelContactRemoveContact;

  public BottomSheetChannelContactBinding(DataBindingComponent bindingComponent, View root) {
    // Passes 0, like the contact-details binding, where the onboarding bindings pass one per bound
    // text.
    super(bindingComponent, root, 0);
    bottomSheetChannelContactViewContact = root.findViewById(R.id.bottomSheetChannelContactViewContact);
    bottomSheetChannelContactPromote = root.findViewById(R.id.bottomSheetChannelContactPromote);
    bottomSheetChannelContactDemote = root.findViewById(R.id.bottomSheetChannelContactDemote);
    bottomSheetChannelContactRemoveContact = root.findViewById(R.id.bottomSheetChannelContactRemoveContact);
  }

  @NonNull
  public static BottomSheetChannelContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes get no layout
    // parameters until a container adds the view.
    return DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_channel_contact, null, false);
  }
}
