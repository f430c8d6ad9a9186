/*
 * Acts as the root data-binding mapper: its constructor registers the app module's generated
 * mapper, whose collectDependencies then supplies the library mappers.
 */
package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates by name. It merges the app module's mapper, which
 * in turn lists the library mappers in collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvanor.gtbpz.DataBinderMapperImpl());
  }
}
