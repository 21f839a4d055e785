package com.renvania.room.ui.chatroom

internal class InvokeOuterAction(private val fragment: ChatRoomFragment, private val value: Int) : () -> Unit {
    /**
     * Each invocation reloads the room (and its seats) on the fragment held here.
     */
    override fun invoke() {
        fragment.loadData()
    }
}
