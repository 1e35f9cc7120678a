package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_widget_blog_article, which binds no views. */
public class AdapterItemWidgetBlogArticleBinding extends SimpleDataBinding {
  public AdapterItemWidgetBlogArticleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
