package com.renvania.room.ui.dialog.wish

/** The wish entries of the room (wish icon, wish banner, a lamp win in the chat) open the lamp game. */
typealias WishDialog = com.renvania.room.ui.catchstar.CJDialog
