package com.renvania.room.ui.chatroom

import androidx.fragment.app.Fragment

/** A page of one egg type (kept by the game homes in lists they never fill). */
class EggTypeFragment : Fragment()
