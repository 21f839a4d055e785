// TEMPORARY, not a library stand-in: the first-commit src/main/java/com/renvania/voice/ui/dress/DressUpActivity.kt
// joins the build with the dress-up issue (issue 8). Until then this keeps MineFragment's dress-up entry
// compiling: it opens nothing. Delete this file when issue 8 lands.
package com.renvania.voice.ui.dress

import android.content.Context

class DressUpActivity {
    companion object {
        @JvmStatic
        fun start(context: Context) {}
    }
}
