package com.renvania.room.ui.catchstar

/** The catch-star game's board pages are the lamp game's. */
typealias CJChildRankingFragment = ChildRankingFragment
