/*
 * Its constructor adds one mapper, the app package's generated one, to the merged lookup that
 * DataBindingUtil queries.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from: the app's mapper, which brings in its libraries' mappers
 * through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ralretia.tech.composevoice.DataBinderMapperImpl());
  }
}
