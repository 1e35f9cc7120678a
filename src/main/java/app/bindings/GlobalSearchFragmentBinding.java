/*
 * Abstract binding for the global search fragment layout. It exposes the search field, clear
 * button and toolbar, and holds two variables: a SearchItem and the screen's UI model. The
 * subclass implements setSearchItem, which drives the field's hint. setUiModel is implemented here
 * and only stores and announces its value.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.globalsearch.GlobalSearchViewModel.GlobalSearchUIModel;
import search.GlobalSearch.SearchItem;

public abstract class GlobalSearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearSearchField;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final Toolbar searchToolbar;

  /**
   * Written by setSearchItem and read on the next rebind to pick the field's hint; set it through
   * the setter so that a rebind is requested.
   */
  public SearchItem mSearchItem;

  /** The search screen's state, which no view of this layout shows. */
  public GlobalSearchUIModel mUiModel;

  public GlobalSearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearSearchField, AppCompatEditText searchField, Toolbar searchToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearSearchField = clearSearchField;
    this.searchField = searchField;
    this.searchToolbar = searchToolbar;
  }

  @NonNull
  public static GlobalSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<GlobalSearchFragmentBinding>inflateInternal(inflater, R.layout.fragment_global_search, root, attachToRoot, null);
  }

  public static GlobalSearchFragmentBinding bind(@NonNull View view) {
    return (GlobalSearchFragmentBinding)ViewDataBinding.bind(null, view, R.layout.fragment_global_search);
  }

  public abstract void setSearchItem(@Nullable SearchItem searchItem);

  public void setUiModel(@Nullable GlobalSearchUIModel uiModel) {
    this.mUiModel = uiModel;
    // No dirty bit is set and no rebind is requested; only property-change listeners on this
    // binding learn of the new value.
    notifyPropertyChanged(BR.uiModel);
  }
}
