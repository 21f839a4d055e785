package com.renvania.gift;

import com.renvania.base.BaseDataBinderMapper;

/** The gift module's data-binding mapper: no data-binding layout either. */
public class GiftDataBinderMapper extends BaseDataBinderMapper {
}
