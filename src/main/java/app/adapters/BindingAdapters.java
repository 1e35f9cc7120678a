package app.adapters;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding adapters of the app's layouts. setText is the standard android:text adapter: it leaves
 * the view alone when the text is unchanged.
 */
public class BindingAdapters {

  public static void setText(TextView view, CharSequence text) {
    TextViewBindingAdapter.setText(view, text);
  }
}
