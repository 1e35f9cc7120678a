package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of fragment_wiki_app, which binds no views. */
public class FragmentWikiAppBinding extends SimpleDataBinding {
  public FragmentWikiAppBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
