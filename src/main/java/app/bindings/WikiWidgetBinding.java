/*
 * Binds the single wiki article widget layout. The constructor looks up each child view from the
 * inflated root by id, and inflate builds the binding through DataBindingUtil for that layout. The
 * only bound variable is emptyText, a LiveData of text: setEmptyText stores it and reports the
 * change, setVariable routes that id to it, and bindViews writes its value into emptyView.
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

/**
 * Data binding of adapter_item_widget_wiki_article, the single wiki article widget: the article
 * in content, or the empty text in emptyView.
 */
public class WikiWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final View content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView excerpt;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView path;

  @NonNull
  public final View moreButton;

  @NonNull
  public final TextView emptyView;

  private LiveData<String> emptyText;

  /**
   * The fields are final, so each view is looked up once here from the root the binding was built
   * with.
   */
  public WikiWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    content = root.findViewById(R.id.content);
    image = root.findViewById(R.id.image);
    title = root.findViewById(R.id.title);
    date = root.findViewById(R.id.date);
    channelName = root.findViewById(R.id.channelName);
    excerpt = root.findViewById(R.id.excerpt);
    readMore = root.findViewById(R.id.readMore);
    path = root.findViewById(R.id.path);
    moreButton = root.findViewById(R.id.moreButton);
    emptyView = root.findViewById(R.id.emptyView);
  }

  @NonNull
  public static WikiWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_wiki_article, parent, attachToParent);
  }

  public LiveData<String> getEmptyText() {
    return emptyText;
  }

  /**
   * Reports the change under BR.emptyText, the same id that setVariable matches.
   */
  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    this.emptyText = emptyText;
    changed(BR.emptyText);
  }

  /**
   * Only BR.emptyText is accepted; any other id returns false and changes nothing. A non-LiveData
   * value makes the cast throw ClassCastException, while null is stored as is.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.emptyText != variableId) {
      return false;
    }
    setEmptyText((LiveData<String>) variable);
    return true;
  }

  @Override
  protected void bindViews() {
    // Only emptyView is written here; the other views keep whatever their callers set.
    BindingAdapters.setText(emptyView, value(0, emptyText));
  }
}
