package androidx.databinding;

/**
 * What the data-binding compiler generates in the app: the mapper DataBindingUtil creates, made of
 * the app's own mapper and, through its dependencies, the modules' ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renvania.voice.DataBinderMapperImpl());
    }
}
