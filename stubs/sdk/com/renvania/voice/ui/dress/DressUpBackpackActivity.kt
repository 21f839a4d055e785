// TEMPORARY, not a library stand-in: the first-commit src/main/java/com/renvania/voice/ui/dress/DressUpBackpackActivity.java
// joins the build with the dress-up issue (issue 8). Until then this keeps MineFragment's backpack entry
// compiling: it opens nothing. Delete this file when issue 8 lands.
package com.renvania.voice.ui.dress

import android.content.Context

class DressUpBackpackActivity {
    companion object {
        @JvmStatic
        fun start(context: Context, category: String) {}
    }
}
