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

import com.quaranix.blockhouse.engage.android.R;

import search.GlobalSearch.SearchItem;

/**
 * Binding for the global search screen. Its one variable, the SearchItem, supplies the search
 * field hint.
 */
public abstract class GlobalSearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearSearchField;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final Toolbar searchToolbar;

  /**
   * Write this through setSearchItem. Assigning the field directly schedules no rebind, so the
   * hint stays as it was.
   */
  public SearchItem mSearchItem;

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
    // the default component is read, but the binding is inflated without one
    androidx.databinding.d_2 defaultComponent = androidx.databinding.f_2.a;
    return ViewDataBinding.<GlobalSearchFragmentBinding>inflateInternal(inflater, R.layout.fragment_global_search, root, attachToRoot, null);
  }

  public static GlobalSearchFragmentBinding bind(@NonNull View view) {
    // the default component is read, but the binding is created without one
    androidx.databinding.d_2 defaultComponent = androidx.databinding.f_2.a;
    return (GlobalSearchFragmentBinding)ViewDataBinding.bind(null, view, R.layout.fragment_global_search);
  }

  /**
   * Null is allowed and leaves the search field with a null hint.
   */
  public abstract void setSearchItem(@Nullable SearchItem searchItem);
}
