/*
 * Each tick calls the fragment's timerBlock on the main dispatcher, then suspends before the next.
 */
package com.renvania.room.ui.chatroom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Runs the room timer block once a second
internal suspend fun CoroutineScope.runRoomTimer(fragment: ChatRoomFragment) {
    repeat(Int.MAX_VALUE) {
        withContext(Dispatchers.Main) {
            fragment.timerBlock()
        }
        // The wait starts after the block finishes, so each tick drifts by the block's run time;
        // cancelling the coroutine ends the loop here.
        delay(1000)
    }
}
