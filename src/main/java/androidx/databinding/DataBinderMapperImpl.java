package androidx.databinding;

/**
 * The app's merged data-binding mapper, in the generated style (the data-binding runtime's DataBindingUtil
 * creates this class): the feature packages' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new io.te2.tickets.DataBinderMapperImpl());
    addMapper(new com.renvodex.android.te2.user.DataBinderMapperImpl());
  }
}
