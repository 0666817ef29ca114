package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's mapper with the mappers the app's one
 * depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's mapper is the only one added, so every layout lookup for this app goes through it.
    addMapper(new com.rennero.gocheck.DataBinderMapperImpl());
  }
}
