package com.renvania.room.ui.dialog.cj

/** The catch-star prize pool shows as the lamp game's. */
typealias CatchStarJackpotListAdapter = com.renvania.room.ui.catchstar.JackpotAdapter
