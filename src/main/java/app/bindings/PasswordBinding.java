package app.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.chaos.view.PinView;
import com.google.android.material.textfield.TextInputLayout;
import com.quaranix.blockhouse.engage.android.R;

/**
 * Data binding of fragment_password, the app's passcode or password prompt: the title, a PIN or a
 * password field, and the error text.
 */
public class PasswordBinding extends SimpleDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final PinView inputPin;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final TextView error;

  public PasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    title = root.findViewById(R.id.title);
    inputPin = root.findViewById(R.id.inputPin);
    inputPassword = root.findViewById(R.id.inputPassword);
    error = root.findViewById(R.id.error);
  }
}
