/*
 * Binds the recommended-articles widget's title and empty-state text, each supplied as LiveData.
 * The setters store the value and call changed, which schedules a rebind. bindViews then reads
 * title into slot 0 and emptyText into slot 1, and later emissions of either mark the binding
 * dirty for another rebind. The article list view is only looked up here, not filled.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;

/**
 * Data binding of adapter_item_widget_recommended_blog_article, the recommended articles widget:
 * its title and the empty text shown in noArticleText.
 */
public class RecommendedArticlesBinding extends SimpleDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recommendedBlogWidgetRecyclerView;

  @NonNull
  public final TextView noArticleText;

  private LiveData<String> title;

  private LiveData<String> emptyText;

  public RecommendedArticlesBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 2);
    titleView = root.findViewById(R.id.titleView);
    recommendedBlogWidgetRecyclerView = root.findViewById(R.id.recommendedBlogWidgetRecyclerView);
    noArticleText = root.findViewById(R.id.noArticleText);
  }

  @NonNull
  public static RecommendedArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_recommended_blog_article, parent, attachToParent);
  }

  public void setTitle(@Nullable LiveData<String> title) {
    this.title = title;
    changed(BR.title);
  }

  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    this.emptyText = emptyText;
    changed(BR.emptyText);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Routes the two layout variables to their setters; for example, setVariable(BR.emptyText,
    // text) ends with slot 1 observing text. A value that is not a LiveData throws
    // ClassCastException, and an unknown id returns false with nothing changed.
    if (BR.title == variableId) {
      setTitle((LiveData<String>) variable);
    } else if (BR.emptyText == variableId) {
      setEmptyText((LiveData<String>) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void bindViews() {
    // Slot numbers must stay within the two reserved in the constructor.
    BindingAdapters.setText(titleView, value(0, title));
    BindingAdapters.setText(noArticleText, value(1, emptyText));
  }
}
