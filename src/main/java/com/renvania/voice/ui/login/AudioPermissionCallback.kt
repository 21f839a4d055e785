package com.renvania.voice.ui.login

import com.hjq.permissions.OnPermission

/**
 * Result callback of the audio permission request; results are not acted on.
 */
class AudioPermissionCallback : OnPermission {
    /**
     * Both methods are empty, so a grant or a denial changes nothing.
     */
    override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {

    }

    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
    }
}
