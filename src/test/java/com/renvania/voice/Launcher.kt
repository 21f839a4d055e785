package com.renvania.voice

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.login.UserAgreementDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would, with Robolectric as the host: the stand-in server, the launcher
 * intent, then each activity the app starts, until the app waits for the user. Each screen reached is
 * printed and saved as target/screens/<n>-<screen>.png. The one answer it gives is the user's consent
 * in the start-up agreement dialog.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    @Test
    fun start() {
        val server = TestEnv.startServer()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            save(activity, dialog, "${++screen}-${type.simpleName}")
            println("screen $screen: ${type.name}" + (dialog?.let { " with ${it.javaClass.simpleName}" } ?: ""))
            if (dialog is UserAgreementDialog) {
                println("  the user agrees")
                dialog.findViewById<View>(R.id.agree_tv).performClick()
                settle()
                save(activity, null, "${screen}b-${type.simpleName}")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            settle()
            intent = shadowOf(app).nextStartedActivity
        }
        println("waiting for the user on screen $screen")
        server.stop()
    }

    /** Lets the app's requests and posted work finish. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun save(activity: Activity, dialog: Dialog?, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.let { view ->
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
