package com.renvania.base.bean.event

/** Posted on EventBus: the room opens its host's guard group. */
class ShowRadioGroupFansBean
