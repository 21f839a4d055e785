package com.renvania.room.ui.chatroom

internal class LoadDataAction(private val fragment: ChatRoomFragment) : () -> Unit {
    /**
     * Each invocation reloads the room (and its seats) on the fragment held here.
     */
    override fun invoke() {
        fragment.loadData()
    }
}
