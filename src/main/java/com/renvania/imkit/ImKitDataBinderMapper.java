package com.renvania.imkit;

import com.renvania.base.BaseDataBinderMapper;

/** The IM kit module's data-binding mapper: no data-binding layout either. */
public class ImKitDataBinderMapper extends BaseDataBinderMapper {
}
