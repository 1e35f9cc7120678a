/*
 * Binds the user-profile widget from two variables: a UserProfile object and a LiveData empty
 * text. Setting either one calls changed, which schedules a rebind. bindViews copies the profile's
 * email, phone and department into their text views and observes the empty text in slot 0. The
 * profile is a plain object, not observed, so only a new setUser call refreshes its fields on
 * screen. The avatar, the labels and the remaining views are resolved once but not written here.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import widgets.WidgetState.UserProfile;

/**
 * Data binding of adapter_item_widget_user_profile, the user-profile widget: the user's e-mail,
 * phone and department in contactContainer, or the empty text in noContactText.
 */
public class UserProfileWidgetBinding extends SimpleDataBinding {
  /** The avatar: an image, or the initials where there is none. */
  public static final class Avatar {
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView avatarInitials;

    Avatar(View root) {
      // The avatar ids are searched under the whole widget root rather than under an avatar
      // container, so the first view with each id anywhere in the layout is taken.
      avatarImage = root.findViewById(R.id.avatarImage);
      avatarInitials = root.findViewById(R.id.avatarInitials);
    }
  }

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final View contactContainer;

  @NonNull
  public final View contactDetail;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView department;

  @NonNull
  public final TextView departmentLabel;

  @NonNull
  public final TextView externalWorkspaceMember;

  @NonNull
  public final TextView noContactText;

  private UserProfile user;

  private LiveData<String> emptyText;

  public UserProfileWidgetBinding(DataBindingComponent bindingComponent, View root) {
    // Reserves one slot, because only emptyText is LiveData; the profile needs none.
    super(bindingComponent, root, 1);
    avatar = new Avatar(root);
    contactContainer = root.findViewById(R.id.contactContainer);
    contactDetail = root.findViewById(R.id.contactDetail);
    email = root.findViewById(R.id.email);
    emailLabel = root.findViewById(R.id.emailLabel);
    phone = root.findViewById(R.id.phone);
    phoneLabel = root.findViewById(R.id.phoneLabel);
    department = root.findViewById(R.id.department);
    departmentLabel = root.findViewById(R.id.departmentLabel);
    externalWorkspaceMember = root.findViewById(R.id.externalWorkspaceMember);
    noContactText = root.findViewById(R.id.noContactText);
  }

  @NonNull
  public static UserProfileWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_user_profile, parent, attachToParent);
  }

  public UserProfile getUser() {
    return user;
  }

  public void setUser(@Nullable UserProfile user) {
    this.user = user;
    changed(BR.user);
  }

  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    this.emptyText = emptyText;
    changed(BR.emptyText);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Dispatches the two variables; a value that is not a UserProfile or a LiveData, respectively,
    // fails in the cast, and any other id returns false.
    if (BR.user == variableId) {
      setUser((UserProfile) variable);
    } else if (BR.emptyText == variableId) {
      setEmptyText((LiveData<String>) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void bindViews() {
    // Reading the field once lets each line below use the same profile; with no profile, each of
    // the three texts gets null.
    UserProfile user = this.user;
    BindingAdapters.setText(email, user == null ? null : user.email);
    BindingAdapters.setText(phone, user == null ? null : user.phone);
    BindingAdapters.setText(department, user == null ? null : user.department);
    // The emptyText observation does not depend on the profile, so it is registered whether or not
    // a user is set.
    BindingAdapters.setText(noContactText, value(0, emptyText));
  }
}
