package com.renvania.voice.dress

/** Posted by the preview sheet when the user may buy the item: the screen asks to confirm. */
class DressPriceEvent(val name: String, val price: String, val id: String)
