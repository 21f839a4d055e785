package com.renvania.room.ui.catchstar

/** The egg level the catch-star game plays: 1, 2, 3 smash through smashEgg, smashMiddleEgg, smashSeniorEgg. */
object CatchStarHelper {
    var eggType = 2
}
