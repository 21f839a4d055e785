/*
 * Supplies one shared no-argument callback whose invocation does nothing.
 */
package com.renvania.room.ui.chatroom

internal object DoNothingAction : () -> Unit {
    override fun invoke() { }
}
