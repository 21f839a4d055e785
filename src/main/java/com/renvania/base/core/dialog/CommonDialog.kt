package com.renvania.base.core.dialog

/** The same dialog as [ConfirmDialog], under the name some screens use. */
typealias CommonDialog = ConfirmDialog
