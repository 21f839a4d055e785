package com.renvania.base.bean

/** The faces of the day's top three of the contribution ranking, shown on the home page. */
class PartyRankTopThree(var first: String = "", var second: String = "", var third: String = "")
