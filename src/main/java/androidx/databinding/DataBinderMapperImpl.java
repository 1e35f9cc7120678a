package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it merges the app's own mapper (and, through
 * that one's dependencies, the library's) so every layout of the app finds its binding class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quaranix.messenger.android.DataBinderMapperImpl());
  }
}
