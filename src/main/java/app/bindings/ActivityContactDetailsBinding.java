/*
 * Binds the contact-details screen. The constructor looks up each part once by id: app bar,
 * collapsing toolbar, toolbar, profile image, content area and six action buttons. It groups the
 * back button and title into a nested holder. bind attaches the binding to a view already inflated
 * from activity_contact_details by going through the data-binding mapper, then casts the result to
 * this class.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quaranix.blockhouse.engage.android.R;

import contactdetails.ContactDetailsViewModel;

/**
 * Data binding of activity_contact_details: the contact's header with image and actions above
 * the content.
 */
public class ActivityContactDetailsBinding extends ViewModelBinding<ContactDetailsViewModel> {
  /** The header in the toolbar: back button and title. */
  public static final class ToolbarHeader {
    @NonNull
    public final View backButton;

    @NonNull
    public final TextView title;

    /**
     * Searches from the layout root, not from the toolbar, so backButton and title resolve to the
     * first view with each id anywhere in the tree.
     */
    ToolbarHeader(View root) {
      backButton = root.findViewById(R.id.backButton);
      title = root.findViewById(R.id.title);
    }
  }

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ToolbarHeader toolbarHeader;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View emailButton;

  @NonNull
  public final View phoneButton;

  @NonNull
  public final View chatButton;

  @NonNull
  public final View pictureButton;

  @NonNull
  public final View avatarButton;

  @NonNull
  public final View saveButton;

  public ActivityContactDetailsBinding(DataBindingComponent bindingComponent, View root) {
    // Passes 0 here, where the onboarding bindings pass one per view-model text they bind.
    super(bindingComponent, root, 0);
    // findViewById returns null for an id the layout lacks, so every @NonNull mark here holds only
    // while activity_contact_details keeps all twelve ids.
    appBarLayout = root.findViewById(R.id.appBarLayout);
    collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
    toolbar = root.findViewById(R.id.toolbar);
    toolbarHeader = new ToolbarHeader(root);
    profileImage = root.findViewById(R.id.profileImage);
    contentLayout = root.findViewById(R.id.contentLayout);
    emailButton = root.findViewById(R.id.emailButton);
    phoneButton = root.findViewById(R.id.phoneButton);
    chatButton = root.findViewById(R.id.chatButton);
    pictureButton = root.findViewById(R.id.pictureButton);
    avatarButton = root.findViewById(R.id.avatarButton);
    saveButton = root.findViewById(R.id.saveButton);
  }

  @NonNull
  public static ActivityContactDetailsBinding bind(@NonNull View view) {
    // Passes no binding component; the cast holds only when the mapper creates this class for
    // activity_contact_details, otherwise it throws ClassCastException.
    return (ActivityContactDetailsBinding) ViewDataBinding.bind(null, view, R.layout.activity_contact_details);
  }
}
