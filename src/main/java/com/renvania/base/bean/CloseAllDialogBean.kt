package com.renvania.base.bean

/** Posted on EventBus: the room's open dialogs close. */
class CloseAllDialogBean
