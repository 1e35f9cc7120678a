/*
 * Binds the widget's placeholder text, its one variable, and resolves the open button and the
 * article's date, title and sender views without writing them. inflate constructs the binding
 * directly, not through the data-binding mapper, and passes no binding component. Setting the
 * placeholder marks everything dirty and requests a rebind. bindViews then shows the LiveData's
 * value and observes it in slot 0.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.adapters.BindingAdapters;
import com.quaranix.blockhouse.engage.android.R;

/**
 * Binding of adapter_item_widget_news_article, the latest-news widget: one article with its date,
 * title and sender and a button that opens it, or a placeholder text when there is none.
 */
public class WikiArticleWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final View openButton;

  @NonNull
  public final TextView placeholderView;

  @NonNull
  public final TextView modifiedView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView senderView;

  private LiveData<String> placeholderText;

  public WikiArticleWidgetBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    openButton = root.findViewById(R.id.openButton);
    placeholderView = root.findViewById(R.id.placeholderView);
    modifiedView = root.findViewById(R.id.modifiedView);
    titleView = root.findViewById(R.id.titleView);
    senderView = root.findViewById(R.id.senderView);
  }

  @NonNull
  public static WikiArticleWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return new WikiArticleWidgetBinding(null,
        inflater.inflate(R.layout.adapter_item_widget_news_article, parent, attachToParent));
  }

  public LiveData<String> getPlaceholderText() {
    return placeholderText;
  }

  public void setPlaceholderText(@Nullable LiveData<String> placeholderText) {
    this.placeholderText = placeholderText;
    // invalidateAll rebinds without notifyPropertyChanged, so unlike setters that use changed, no
    // property-change listener is told about this variable.
    invalidateAll();
  }

  @Override
  protected void bindViews() {
    // Slot 0 is the only slot the constructor reserved.
    BindingAdapters.setText(placeholderView, value(0, placeholderText));
  }
}
