package com.renvania.room.ui.adapter

/** The winners of a grab-sugar round show as the rows of a round in its record. */
typealias GrabSugarWinnerAdapter = GrabSugarRecordAdapter
