package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_latest_wiki_articles, which binds no views. */
public class AdapterItemLatestWikiArticlesBinding extends SimpleDataBinding {
  public AdapterItemLatestWikiArticlesBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
