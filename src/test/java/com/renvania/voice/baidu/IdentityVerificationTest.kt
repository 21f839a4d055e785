/*
 * Drives the identity-verification flow screen by screen under Robolectric against the StubServer
 * that TestEnv.Server starts for each test: the entry screen, the agreement page, the ID-card
 * camera and recognition, confirmation or typed entry, face capture, and verification with its
 * success or failure screen. Each test builds a screen with start, acts on views found by id or by
 * visible text, then takes the intent the screen started from its shadow and builds the next
 * screen from it. Screens are chained by hand this way, with no real back stack. Results on the
 * server side are read from server.state, such as the user's identify_status. The face image
 * reaches verification through the IntentUtil singleton's base64Img, not through an intent extra.
 */
package com.renvania.voice.baidu

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.utils.IntentUtil
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.FileUtil
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.mine.identity_authentication.BaiDuAuthenticationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IdentityVerificationTest {

    /**
     * Starts a fresh server before each test and stops it after; signIn puts a session token on
     * the server and into AppSettings.
     */
    @get:Rule
    val server = TestEnv.Server()

    /**
     * A getter rather than a stored value, so each read returns the Application of the test now
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Lin Xiao's ID number, in the stand-in register. */
    private val id = "11010519900307283X"

    /**
     * The photo the server's citizens table holds for the ID number; verifying with exactly this
     * image is what counts as a match.
     */
    private fun registerPhoto() = server.state.find("citizens", "id_number", id).get("photo").asString

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; a Button is
     * a TextView, so this also finds buttons by their label. Returns null when nothing matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * The !! makes a missing label fail the test at once with a NullPointerException.
     */
    private fun Activity.click(text: String) = window.decorView.withText(text)!!.performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * setup() runs the lifecycle through create, start and resume, so the screen has loaded its
     * views before it is returned.
     */
    private inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * An intent of null, meaning no screen was started, fails on the !! rather than on the
     * comparison.
     */
    private fun assertStarted(cls: Class<*>, intent: Intent?) = assertEquals(cls.name, intent!!.component!!.className)

    /**
     * Named arguments let a test change just the name or just the ID number.
     */
    private fun personIntent(name: String = "林晓", idNumber: String = id) =
        Intent().putExtra("username", name).putExtra("idNumber", idNumber)

    @Test
    fun meTabRouteOpensTheEntryScreenWhoseLicenceCheckRefuses() {
        // The route is opened with the application as context, so the started intent lands on the
        // application's shadow; await keeps idling the main looper until one appears.
        ARouter.getInstance().build("/app/identityAuthentication").navigation(app)
        val intent = TestEnv.await { shadowOf(app).nextStartedActivity }
        assertStarted(BaiDuAuthenticationActivity::class.java, intent)
        val entry = start<BaiDuAuthenticationActivity>(intent)
        // The licence check fails while the screen is created, and that shows as a toast with this
        // prefix.
        assertTrue(TestEnv.toastText()!!.startsWith("初始化失败 = "))

        val startButton = entry.findViewById<Button>(R.id.but_start_gather)
        // Before the agreement box is ticked, the start button only asks for consent; after
        // ticking, its text turns white.
        startButton.performClick()
        assertEquals("请先同意《实名认证用户隐私协议》", TestEnv.toastText())
        entry.findViewById<CheckBox>(R.id.is_check_box).performClick()
        assertEquals(Color.WHITE, startButton.currentTextColor)
        startButton.performClick()
        // With initialisation already failed, a second press only reports that it is still
        // initialising and opens nothing.
        assertEquals("初始化中，请稍候...", TestEnv.toastText())
        assertNull(shadowOf(entry).nextStartedActivity)

        entry.findViewById<View>(com.pugxqyy.voice.R.id.back_iv).performClick()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun agreementLinkOpensTheAgreementPage() {
        val entry = start<BaiDuAuthenticationActivity>()
        entry.findViewById<View>(R.id.face_agreement).performClick()
        val intent = shadowOf(entry).nextStartedActivity
        assertStarted(FaceHomeAgreementActivity::class.java, intent)
        val page = start<FaceHomeAgreementActivity>(intent)
        page.findViewById<View>(R.id.agreement_return).performClick()
        assertTrue(page.isFinishing)
    }

    /** The camera screen as the entry screen opens it, and the request to recognise the photo taken. */
    private fun takeIdCardPhoto(fields: String?): Pair<CameraExpActivity, org.robolectric.shadows.ShadowActivity.IntentForResult> {
        // The photo's bytes are arbitrary; what recognition returns here comes from the side file
        // next to it, and when fields is null that file is deleted so recognition fails.
        val photo = FileUtil.getOutputFile(app)
        photo.writeBytes(byteArrayOf(1, 2, 3))
        val side = File(photo.path + ".txt")
        if (fields == null) side.delete() else side.writeText(fields)
        // The extras are the ones the entry screen passes: where to save the photo and which side
        // of the card it is.
        val camera = start<CameraExpActivity>(Intent().putExtra("outputFilePath", photo.absolutePath)
            .putExtra("contentType", "IDCardFront"))
        camera.findViewById<View>(android.R.id.button1).performClick()
        // Opened for a result, so a failing test can hand the recognition result back to this
        // camera screen.
        val request = shadowOf(camera).nextStartedActivityForResult
        assertStarted(IdCardRecognizeActivity::class.java, request.intent)
        assertEquals(photo.absolutePath, request.intent.getStringExtra("filePath"))
        return camera to request
    }

    @Test
    fun idCardPhotoIsRecognisedAndHandedToConfirmation() {
        // The side file holds one key=value line per field.
        val (_, request) = takeIdCardPhoto("name=林晓\nidNumber=$id\n")
        val recognize = start<IdCardRecognizeActivity>(request.intent)
        val confirm = shadowOf(recognize).nextStartedActivity
        assertStarted(IdCardConfirmActivity::class.java, confirm)
        assertEquals("林晓", confirm.getStringExtra("username"))
        assertEquals(id, confirm.getStringExtra("idNumber"))
        // The confirmation screen gets the same file path that recognition got, passed on as
        // idImagePath.
        assertEquals(request.intent.getStringExtra("filePath"), confirm.getStringExtra("idImagePath"))
        assertTrue(recognize.isFinishing)
    }

    @Test
    fun unreadableIdCardPhotoIsReportedOnTheCamera() {
        val (camera, request) = takeIdCardPhoto(null)
        val recognize = start<IdCardRecognizeActivity>(request.intent)
        assertTrue(recognize.isFinishing)
        // Recognition finishes with a result instead of opening a screen; handing that result back
        // to the camera makes the camera show the error toast.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(recognize).resultIntent)
        assertEquals("recognize id card error", TestEnv.toastText())
    }

    @Test
    fun confirmedIdCardDataGoesOnToFaceCapture() {
        // The confirmation screen fills its fields from the username and idNumber extras.
        val confirm = start<IdCardConfirmActivity>(personIntent())
        assertEquals("林晓", confirm.text(R.id.edit_name))
        assertEquals(id, confirm.text(R.id.edit_num))
        confirm.click("下一步")
        val next = shadowOf(confirm).nextStartedActivity
        assertStarted(FaceDetectExpActivity::class.java, next)
        assertEquals("林晓", next.getStringExtra("username"))
        assertEquals(id, next.getStringExtra("idNumber"))
        // Taking the photo again just closes this screen, which leads back to the camera.
        confirm.click("重新拍摄")
        assertTrue(confirm.isFinishing)
    }

    /**
     * Both fields are overwritten on each call, so nothing from an earlier entry stays.
     */
    private fun IdCardInputActivity.enter(name: String, idNumber: String) {
        findViewById<EditText>(R.id.edit_name).setText(name)
        findViewById<EditText>(R.id.edit_num).setText(idNumber)
        click("下一步")
    }

    @Test
    fun typedIdDataGoesOnToFaceCapture() {
        val input = start<IdCardInputActivity>()
        // The spaces around the name are trimmed: " 林晓 " goes on as "林晓".
        input.enter(" 林晓 ", id)
        val next = shadowOf(input).nextStartedActivity
        assertStarted(FaceDetectExpActivity::class.java, next)
        assertEquals("林晓", next.getStringExtra("username"))
    }

    @Test
    fun typedIdDataIsCheckedFirst() {
        val input = start<IdCardInputActivity>()
        // One screen is used for every case; besides the cases marked below, there is a name of
        // spaces only, an empty ID number and a name in Latin letters.
        for ((name, idNumber, message) in listOf(
            Triple("  ", id, "用户名不能为空"),
            Triple("林晓", "", "身份证不能为空"),
            Triple("Lin Xiao", id, "姓名填写不合法"),
            Triple("林晓", "110105199003072831", "身份证号填写不合法"), // wrong check digit
            Triple("林晓", "11010519900307283", "身份证号填写不合法"), // too short
            Triple("林晓", "110105199213401232", "身份证号填写不合法") // month 13: no date
        )) {
            input.enter(name, idNumber)
            assertEquals(message, input.text(R.id.text_invalid))
            // A rejected entry shows its message in text_invalid and starts nothing.
            assertNull(shadowOf(input).nextStartedActivity)
        }
    }

    @Test
    fun capturedFaceGoesToVerificationWithTheBestImage() {
        start<BaiDuAuthenticationActivity>() // applies the face config: cropped images
        val face = start<FaceDetectExpActivity>(personIntent())
        // Completion is called directly with status OK. Of the two cropped images, the one keyed
        // with 0.92 is expected to win over the one with 0.87, and the whole-frame image is not
        // used.
        face.onDetectCompletion(FaceStatusNewEnum.OK, "",
            hashMapOf("crop_0_0.87" to ImageInfo("low", ""), "crop_1_0.92" to ImageInfo("best", "")),
            hashMapOf("src_0_0.90" to ImageInfo("whole", "")))
        val next = shadowOf(face).nextStartedActivity
        assertStarted(CollectVerifyActivity::class.java, next)
        assertEquals(0, next.getIntExtra("secType", -1))
        assertEquals("林晓", next.getStringExtra("username"))
        assertEquals(id, next.getStringExtra("idNumber"))
        // The chosen image goes on through the IntentUtil singleton, not in the intent.
        assertEquals("best", IntentUtil.getInstance().base64Img)
    }

    @Test
    fun faceCaptureTimeoutOffersRecollectOrReturn() {
        val face = start<FaceDetectExpActivity>(personIntent())
        // Advancing the main looper by 15 seconds lets the capture timeout fire and show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        val dialog = ShadowDialog.getLatestDialog() as TimeoutDialog
        dialog.findViewById<View>(R.id.btn_dialog_recollect).performClick()
        // Choosing to recollect closes the dialog and restarts the wait, so another 15 seconds
        // brings a new dialog.
        assertFalse(dialog.isShowing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        val again = ShadowDialog.getLatestDialog() as TimeoutDialog
        assertTrue(again !== dialog && again.isShowing)
        again.findViewById<View>(R.id.btn_dialog_return).performClick()
        assertTrue(face.isFinishing)
    }

    /** Verification of the face image handed over by face capture; the screen it goes on to. */
    private fun verify(image: String, person: Intent = personIntent()): Intent {
        // Sets the image the way face capture would. putExtra changes the passed intent itself,
        // which is then used to start the screen.
        IntentUtil.getInstance().base64Img = image
        val verifying = start<CollectVerifyActivity>(person.putExtra("secType", 0))
        // Verification goes over HTTP to the server, so the next screen only starts after looping
        // for a while.
        val next = TestEnv.await { shadowOf(verifying).nextStartedActivity }
        assertTrue(verifying.isFinishing)
        return next
    }

    @Test
    fun matchingFaceIsVerifiedAndRecorded() {
        // Signing in as 10002 makes the verification request carry that user's token, so the
        // server records the result on that user.
        server.signIn(10002)
        val next = verify(registerPhoto())
        assertStarted(CollectionSuccessActivity::class.java, next)
        // A successful verification leaves identify_status 2 on the user.
        assertEquals(2, server.state.user(10002).get("identify_status").asInt)
        val success = start<CollectionSuccessActivity>(next)
        success.findViewById<View>(R.id.btn_finish).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun failedVerificationShowsWhy() {
        server.signIn(10002)
        // Any image other than the register photo fails to match and gives err_code -1.
        val otherFace = verify("b3RoZXIgZmFjZQ==")
        assertStarted(CollectFailureActivity::class.java, otherFace)
        assertEquals(-1, otherFace.getIntExtra("err_code", 0))
        val failure = start<CollectFailureActivity>(otherFace)
        assertEquals("身份核验失败", failure.text(R.id.text_err_message))
        assertEquals("请重新尝试", failure.text(R.id.text_err_tips))
        failure.findViewById<View>(R.id.btn_recollect).performClick()
        assertTrue(failure.isFinishing)

        // The register photo with a name that differs from the register's name for that ID gives
        // err_code 222351.
        assertEquals(222351, verify(registerPhoto(), personIntent(name = "林小")).getIntExtra("err_code", 0))
        // An ID number that is not in the register: this failure screen hides the retry button and
        // offers only closing.
        val notInRegister = start<CollectFailureActivity>(verify(registerPhoto(), personIntent(idNumber = "440306198506121014")))
        assertEquals("公安网不存在或质量低", notInRegister.text(R.id.text_err_message))
        assertEquals(View.GONE, notInRegister.findViewById<View>(R.id.btn_recollect).visibility)
        assertEquals("关闭", notInRegister.text(R.id.btn_return_home))
        notInRegister.findViewById<View>(R.id.btn_return_home).performClick()
        assertTrue(notInRegister.isFinishing)
        // None of the failed attempts writes identify_status on the user.
        assertFalse(server.state.user(10002).has("identify_status"))
    }

    @Test
    fun unreachableServiceOffersRetry() {
        server.signIn(10002)
        IntentUtil.getInstance().base64Img = registerPhoto()
        // The current base address is kept so it can be put back before the retry.
        val base = AppSettings.loadImDevelopBean().new_main
        // Nothing answers on port 1 here, so the request fails and the screen shows its network
        // error with a retry button.
        AppSettings.loadImDevelopBean().new_main = "http://127.0.0.1:1"
        val verifying = start<CollectVerifyActivity>(personIntent().putExtra("secType", 0))
        val retry = verifying.findViewById<View>(R.id.btn_retry)
        TestEnv.await { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, verifying.findViewById<View>(R.id.text_net_error).visibility)

        AppSettings.loadImDevelopBean().new_main = base
        // With the base address restored, retrying sends the same request again and now succeeds.
        retry.performClick()
        assertStarted(CollectionSuccessActivity::class.java, TestEnv.await { shadowOf(verifying).nextStartedActivity })
    }
}
