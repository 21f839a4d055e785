/*
 * A screen with one button that closes it and every screen of the verification flow.
 */
package com.renvania.voice.baidu

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.renvania.voice.R
import com.renvania.voice.app.YPApplication

/** The identity is verified; closing ends the verification flow. */
class CollectionSuccessActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_success)
        findViewById<View>(R.id.btn_finish).setOnClickListener {
            // Finishes this screen first, then each activity held in the application's registry,
            // and empties that registry.
            finish()
            YPApplication.registry.finishAllActivities()
        }
    }
}
