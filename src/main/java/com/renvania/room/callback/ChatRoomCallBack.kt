package com.renvania.room.callback

/** What the room manager tells the room screen about the user's own session. */
abstract class ChatRoomCallBack {
    /** The user left the room (or was made to). */
    open fun onLeave() {}

    /** The user sent an emoji. */
    open fun onEmoji() {}

    /** Who is speaking: user id -> volume. */
    open fun speaking(uids: HashMap<Int, Int>) {}
    /** The user put someone out of the room. */
    open fun kickOut() {}
    /** A song plays ([isRun]) or stopped showing. */
    open fun showMusicIcon(isRun: Boolean) {}
    open fun closeMusicIcon() {}
}
