/*
 * Exercises the dress-up shop, its category pages, the backpack and the mall under Robolectric
 * against the fake server of TestEnv.Server, checking lists, preview sheets, buys, wearing and the
 * screens each tap starts. Each test signs a user in on that server, builds an activity, then
 * idles the main looper and waits through TestEnv.await until the expected views appear, reusing
 * the value the wait returns. The view helpers find rows by their exact text and read the content
 * of the last PopupWindow from the shadow window manager. The server helpers read balances and
 * backpack rows straight from server.state. The asked helper swaps ARouter's recharge route for
 * Probe for the length of an action, so a test can see that the route was navigated to.
 */
package com.renvania.voice.ui.dress

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.MicSeatView
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.web.WebActivity
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

/**
 * Filled by Probe's init and cleared by asked; it is top-level so that Probe, which ARouter
 * creates without any reference to the test, can reach it.
 */
private val asked = ArrayList<String>()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // every row of the lists laid out
class DressUpTest {

    // A JUnit rule, so every test gets its own server, whose state the owned and balance helpers
    // read back.
    @get:Rule
    val server = TestEnv.Server()

    // Both users' balances are seeded whoever signs in: 10001 has 1000 diamonds, enough for every
    // buy here, and 10002 has 50, too few for the one it tries. The local user is saved too, with
    // an empty face, so screens that read AppSettings find a signed-in user.
    private fun signIn(userId: Int) {
        server.signIn(userId)
        server.state.user(10001).addProperty("diamond", 1000)
        server.state.user(10002).addProperty("diamond", 50)
        AppSettings.updateUserInfo(LocalUserBean().apply { user_id = userId; face = "" })
    }

    /** Runs the main looper a second on: animations, frames and the answers that have come. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    // Signs in before building, because setup() runs create, start and resume, and the first
    // requests go out during those.
    private inline fun <reified T : Activity> start(intent: Intent = Intent(), userId: Int = 10001): T {
        signIn(userId)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    // Depth-first, in child order, and the text must match in full; returns the first match or
    // null, so a view without that text fails at the caller's !! or await.
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    // The id must be in this view's tree, or the dereference of the missing view throws a
    // NullPointerException.
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Idles first so the adapter's pending rows are laid out, then reads only the attached
    // children; rows not laid out are missed, which is why the screen is made tall.
    private fun RecyclerView.texts(id: Int): List<String> {
        idle()
        return (0 until childCount).map { getChildAt(it).text(id) }
    }

    /** The content of the sheet the activity shows last. */
    private fun sheet(activity: Activity): View {
        // Gives the popup a looper turn to be added to the window manager.
        idle()
        val views = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        // A popup's root view is of a class nested in PopupWindow, so the enclosing class picks
        // popups out of every window view, and last takes the newest; with no popup this throws
        // NoSuchElementException.
        return views.last { it.javaClass.enclosingClass == PopupWindow::class.java }
    }

    // A null intent, meaning nothing was started, fails here through !!; the intent is returned so
    // callers can check its extras.
    private fun assertStarted(cls: Class<*>, intent: Intent?): Intent {
        assertEquals(cls.name, intent!!.component!!.className)
        return intent
    }

    // Null when the user doesn't own that dress, which lets TestEnv.await poll it until the buy
    // lands; on duplicate rows the first one wins.
    private fun owned(userId: Int, dressId: Int) = server.state.array("dress_backpack").map { it.asJsonObject }
        .firstOrNull { it["user_id"].asInt == userId && it["dress_id"].asInt == dressId }

    // Reads the diamond figure seeded by signIn and changed by the server's buy handling.
    private fun balance(userId: Int) = server.state.user(userId)["diamond"].asInt

    // key is the title the page shows; the type values used here are 0 for seat frames and 2 for
    // cars.
    private fun category(type: Int, name: String, userId: Int = 10001) =
        start<DressUpClassificationActivity>(Intent().putExtra("key", name).putExtra("type", type), userId)

    /** Taps the item of a category page, and waits for the sheet to show the balance. */
    private fun DressUpClassificationActivity.preview(name: String, balance: String): View {
        val list = findViewById<RecyclerView>(R.id.classifcation_recycler)
        (TestEnv.await { idle(); list.withText(name) }.parent as View).performClick()
        val sheet = sheet(this)
        // The balance line fills only after its own request answers, so waiting for it means the
        // sheet is complete before a buy is tapped.
        TestEnv.await { idle(); sheet.text(R.id.popup_priceText) == balance }
        return sheet
    }

    @Test
    fun shopHomeListsTheNewAndPagesOfHotItemsAndOpensCategoriesAndPreviews() {
        val shop = start<DressUpActivity>()
        val hot = shop.findViewById<RecyclerView>(R.id.dress_hot_recycler)
        // Six is the first page of hot items.
        TestEnv.await { idle(); hot.adapter!!.itemCount == 6 }
        assertEquals(listOf("海蓝光圈", "樱花头像框", "月光座框"),
            shop.findViewById<RecyclerView>(R.id.dress_new_recycler).texts(R.id.dress_item_item_name))
        // the most owned first, then in the order they were added
        assertEquals(listOf("萌兔头像框", "星河座框", "玫瑰座框", "领主座框", "周年座框", "星际跑车"), hot.texts(R.id.dress_item_item_name))
        // Each load-more asks for the next page: 6 grow to 12, then to 13, so pages hold six and
        // the last page has one item.
        val refresh = shop.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.autoLoadMore()
        TestEnv.await { idle(); hot.adapter!!.itemCount == 12 }
        refresh.autoLoadMore()
        TestEnv.await { idle(); hot.adapter!!.itemCount == 13 }

        // The category tile starts the category page with its title as key and type 2.
        shop.window.decorView.withText("入场座驾")!!.performClick()
        val category = assertStarted(DressUpClassificationActivity::class.java, shadowOf(shop).nextStartedActivity)
        assertEquals("入场座驾", category.getStringExtra("key"))
        assertEquals(2, category.getIntExtra("type", -1))
        shop.window.decorView.withText("靓号专区")!!.performClick()
        // The pretty-number tile opens a web page: the configured web_main base followed by the
        // fixed path.
        val web = assertStarted(WebActivity::class.java, shadowOf(shop).nextStartedActivity)
        assertEquals(AppSettings.loadImDevelopBean().web_main + "/apph5/number", web.getStringExtra("url"))

        // The first hot row's sheet shows its name, price 80 and a seven-day term at once, but the
        // balance only after it is fetched.
        hot.getChildAt(0).performClick()
        val sheet = sheet(shop)
        assertEquals("萌兔头像框", sheet.text(R.id.popup_name))
        assertEquals("80", sheet.text(R.id.popup_priceAllText))
        assertEquals("7天", sheet.text(R.id.popup_time))
        TestEnv.await { idle(); sheet.text(R.id.popup_priceText) == "1000钻" }

        // The backpack is opened on its first tab, passed as the string "0".
        shop.findViewById<View>(R.id.tv_my_adress).performClick()
        assertEquals("0", assertStarted(DressUpBackpackActivity::class.java, shadowOf(shop).nextStartedActivity).getStringExtra("key"))
    }

    @Test
    fun categoryPageShowsItsGroupsAndABuyPutsTheItemInTheBackpack() {
        val page = category(0, "座位框")
        assertEquals("座位框", page.findViewById<TextView>(R.id.classificationText).text.toString())
        val list = page.findViewById<RecyclerView>(R.id.classifcation_recycler)
        // Three groups for type 0, each a full-width row of its own, as the next lines check.
        TestEnv.await { idle(); list.adapter?.itemCount == 3 }
        assertEquals(listOf("精选座框", "贵族座框", "活动座框"), list.texts(R.id.up_text))
        assertEquals(list.width, list.getChildAt(0).width)

        val sheet = page.preview("玫瑰座框", "1000钻")
        assertEquals("300", sheet.text(R.id.popup_priceAllText))
        assertEquals("30天", sheet.text(R.id.popup_time))
        // Buying first asks for confirmation in a dialog that names the item.
        sheet.findViewById<View>(R.id.popup_price_up).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.window!!.decorView.withText("玫瑰座框") != null)
        confirm.findViewById<View>(com.renvania.base.R.id.ensure_tv).performClick()
        // Waits until the server has the backpack row for dress 2, the sign that the buy went
        // through.
        TestEnv.await { idle(); owned(10001, 2) }
        // 1000 less the price of 300 leaves 700.
        assertEquals(700, balance(10001))
        assertEquals(30, owned(10001, 2)!!["days"].asInt)
        // The sheet fetches the balance again after the buy, and the confirmation is dismissed.
        TestEnv.await { idle(); sheet.text(R.id.popup_priceText) == "700钻" }
        assertFalse(confirm.isShowing)

        page.findViewById<View>(R.id.classification_start).performClick()
        assertEquals("0", assertStarted(DressUpBackpackActivity::class.java, shadowOf(page).nextStartedActivity).getStringExtra("key"))
        // The back button finishes the page.
        page.findViewById<View>(R.id.classification_back).performClick()
        assertTrue(page.isFinishing)
    }

    /** A route target that notes it was asked for (the recharge screen is another issue's). */
    class Probe {
        /**
         * Navigating to a route of type FRAGMENT makes ARouter create its destination, so each
         * navigation runs this init and records the path.
         */
        init {
            asked += "/app/pay"
        }
    }

    /** The routes the action asks ARouter for, of the recharge screen's: its route, for a while, goes to [Probe]. */
    @Suppress("UNCHECKED_CAST")
    private fun asked(action: () -> Unit): List<String> {
        // ARouter keeps its loaded routes in this static map of path to RouteMeta; it is not
        // public, hence the reflection.
        val field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        field.isAccessible = true
        // The field is static, so no receiver is passed.
        val routes = field.get(null) as MutableMap<String, RouteMeta>
        // Kept so the route can be put back; it is null when that route has not been loaded.
        val route = routes["/app/pay"]
        // Points the path at Probe as a FRAGMENT route of group "app", so navigating to it creates
        // a Probe instead of opening a screen.
        routes["/app/pay"] = RouteMeta.build(RouteType.FRAGMENT, Probe::class.java, "/app/pay", "app", null, -1, 0)
        // Cleared just before the action, so only what the action navigates to is recorded.
        asked.clear()
        try {
            action()
        } finally {
            // Runs even if the action throws, putting back the old route or removing the entry
            // when there was none, so later tests find ARouter's map as it was.
            if (route == null) routes.remove("/app/pay") else routes["/app/pay"] = route
        }
        // This is the shared list itself, so a later call to asked empties what an earlier call
        // returned.
        return asked
    }

    @Test
    fun withTooFewDiamondsTheTopUpIsOfferedAndTheServerRefusesTheBuy() {
        val page = category(0, "座位框", 10002)
        server.state.sessions.clear() // no balance comes: a buy waits for it
        (TestEnv.await { idle(); page.window.decorView.withText("星河座框") }.parent as View).performClick()
        sheet(page).findViewById<View>(R.id.popup_price_up).performClick()
        // Without a balance the buy tap shows neither the confirmation nor the top-up dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // Restores the session, so the next preview can load the balance of 50.
        server.signIn(10002)
        val sheet = page.preview("星河座框", "50钻")
        // 50 diamonds don't cover the price, so the tap offers a top-up instead of a confirmation.
        sheet.findViewById<View>(R.id.popup_price_up).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.withText("钻石不足") != null)
        assertTrue(dialog.window!!.decorView.withText("当前钻石不足，是否前往充值？") != null)
        // The top-up button navigates to the recharge route exactly once.
        assertEquals(listOf("/app/pay"), asked { dialog.window!!.decorView.withText("去充值")!!.performClick() })

        var refused: Int? = null
        // Calls the buy API directly for dress 1, past the screen's balance check, so the server's
        // own refusal is what gets tested.
        NetService.getInstance(page).getDressBuy("1", object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                refused = code
            }
        })
        // 1004 is the code the server answers with, and nothing changes on its side.
        assertEquals(1004, TestEnv.await { refused })
        assertEquals(50, balance(10002))
        assertNull(owned(10002, 1))
    }

    @Test
    fun nobleAndEventItemsAreNotSoldHereAndTheNobleBarFollowsTheItem() {
        val page = category(0, "座位框")
        val sheet = page.preview("领主座框", "1000钻")
        // For a noble item the bar is shown with what rank is needed, and the buy tap only toasts.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.one).visibility)
        assertEquals("领主及以上才可以购买,去开通吧~", sheet.text(R.id.popup_noble_SubText))
        sheet.findViewById<View>(R.id.popup_price_up).performClick()
        assertEquals("请开通贵族获取", TestEnv.toastText())

        // The same page is used again, so the sheet found above is checked after this preview; the
        // event item must switch the noble bar off.
        page.preview("周年座框", "1000钻")
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.one).visibility)
        sheet.findViewById<View>(R.id.popup_price_up).performClick()
        assertEquals("请前往对应活动获取", TestEnv.toastText())
        // Neither tap bought anything, so user 10001 still has 1000 diamonds.
        assertEquals(1000, balance(10001))
    }

    @Test
    fun aHotRowTakenForAnotherItemShowsOnlyThatItemsBadgeAndPicture() {
        val shop = start<DressUpActivity>()
        val hot = shop.findViewById<RecyclerView>(R.id.dress_hot_recycler)
        TestEnv.await { idle(); hot.adapter!!.itemCount == 6 }
        val adapter = hot.adapter as HotDressAdapter
        // A real 4×4 PNG in the cache, so loading the picture from a file path needs no network.
        val png = File(shop.cacheDir, "seat.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        adapter.items[3].img = png.path // 领主座框, a noble item with its badge
        adapter.items[4].type = 4 // 周年座框, an event item, as a halo
        adapter.items[4].img = "http://img.example/dress/halo_year.svga"
        // The holder laid out for position 3; binding it to another position below works like a
        // recycled row.
        val row = hot.getChildViewHolder(hot.getChildAt(3)) as HotDressAdapter.HotViewHolder
        adapter.bindHolder(row, 3)
        val picture = row.itemView.findViewById<ImageView>(R.id.dress_item_item_img)
        // Waits until the PNG has been loaded into the picture.
        TestEnv.await { idle(); picture.drawable }
        // Rebinding the same holder to the event item, shown as a halo, must drop what the noble
        // item left behind.
        adapter.bindHolder(row, 4)
        idle()
        // The noble badge is hidden and the limited badge shown.
        assertEquals(listOf(View.GONE, View.VISIBLE),
            listOf(R.id.dress_item_item_level, R.id.dress_item_item_limit).map { row.itemView.findViewById<View>(it).visibility })
        // The PNG from the earlier bind must not stay in the picture.
        assertNull(picture.drawable)
    }

    @Test
    fun aCarIsShownOnItsCardAndPlaysOnceOnATap() {
        val sheet = category(2, "入场座驾").preview("星际跑车", "1000钻")
        // Of the card, head frame and message frame, only the card frame shows for a car.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.frameLa_card, R.id.frameLa_hear, R.id.frameLa_mess).map { sheet.findViewById<View>(it).visibility })
        val player = sheet.findViewById<SVGAImageView>(R.id.popup_MicImg)
        sheet.findViewById<View>(R.id.popup_card_ImgButton).performClick()
        // task by task: it shows once it is loaded, and hides when it has played
        val looper = shadowOf(Looper.getMainLooper())
        // One task at a time, at most 20, stopping once the player is visible; idling a whole
        // second would play the animation to its end before it could be checked.
        repeat(20) { if (player.visibility != View.VISIBLE) looper.runOneTask() }
        assertTrue(player.isAnimating)
        // A second is enough for the animation to finish; the player then hides, having played
        // once.
        idle()
        assertEquals(View.GONE, player.visibility)
    }

    private fun DressUpBackpackActivity.tab(index: Int): View {
        // Switching pages and idling lets that page's fragment be created and resumed.
        findViewById<ViewPager>(R.id.up_pager).currentItem = index
        idle()
        // The first resumed BaseFragment is taken as the page shown; requireView throws if it has
        // no view.
        return supportFragmentManager.fragments.first { it is BaseFragment && it.isResumed }.requireView()
    }

    @Test
    fun backpackWearsAndTakesOffAnItemSavesTheUserAndRefreshesTheMicsOfTheRoom() {
        // This user also signs in to IM, which joining the room needs.
        server.signInWithIm(10002)
        val pack = Robolectric.buildActivity(DressUpBackpackActivity::class.java, Intent().putExtra("key", "0")).setup().get()
        var entered: String? = null
        // Joins room 20001; a failure message ends up in entered, so the assertion below shows it.
        ChatRoomManager.joinChat(pack, "20001", object : JoinChatCallBack {
            override fun onSuccess() {
                entered = "ok"
            }

            override fun onFail(msg: String) {
                entered = msg
            }
        })
        // TestEnv.await returns the value once it is set, so "ok" means the join succeeded.
        assertEquals("ok", TestEnv.await { entered })
        ChatRoomManager.disPatchInRoom() // as the room screen does when it shows
        // A second client, signed in as 10001, joins the room's group so it receives the messages
        // this user's screen sends.
        val owner = TestEnv.Client(server, 10001).also { it.im("joinGroup", "group", "20001") }
        try {
            // The try block ensures the room is left and the session cleared even when an
            // assertion fails, so later tests don't start inside the room.
            val grid = pack.tab(0).findViewById<RecyclerView>(R.id.dress_back_recycle)
            TestEnv.await { idle(); grid.childCount == 1 }
            // The one item has three days left and is not worn: its worn marker is hidden.
            assertEquals("3天", grid.getChildAt(0).text(R.id.dress_item_item_subName))
            assertEquals(View.GONE, grid.getChildAt(0).findViewById<View>(R.id.dress_Relative).visibility)

            grid.getChildAt(0).performClick()
            var sheet = sheet(pack)
            assertEquals("萌兔头像框", sheet.text(R.id.popup_name))
            assertEquals("http://img.example/dress/head_rabbit.png", sheet.findViewById<MicSeatView>(R.id.popup_hearMicImg).url)
            // Wearing saves the frame to the local user, sets the server's status to 1 and sends
            // one mic-refresh message to the room.
            sheet.withText("穿戴")!!.performClick()
            TestEnv.await { idle(); AppSettings.getUserInfo()!!.head_frame == "http://img.example/dress/head_rabbit.png" }
            assertEquals(1, owned(10002, 4)!!["dress_status"].asInt)
            // single() also fails when the other client received more or fewer than one message.
            assertEquals(MsgType.REFRESH_MIC, Gson().fromJson(owner.next().single(), MsgBean::class.java).opt)
            // The row's worn marker follows the new state once the list reloads.
            TestEnv.await { idle(); grid.getChildAt(0).findViewById<View>(R.id.dress_Relative).visibility == View.VISIBLE }

            grid.getChildAt(0).performClick()
            sheet = sheet(pack)
            // Taking the item off reverses each step: an empty frame locally, status 0 on the
            // server, another refresh message and a hidden marker.
            sheet.withText("取消穿戴")!!.performClick()
            TestEnv.await { idle(); AppSettings.getUserInfo()!!.head_frame == "" }
            assertEquals(0, owned(10002, 4)!!["dress_status"].asInt)
            assertEquals(MsgType.REFRESH_MIC, Gson().fromJson(owner.next().single(), MsgBean::class.java).opt)
            TestEnv.await { idle(); grid.getChildAt(0).findViewById<View>(R.id.dress_Relative).visibility == View.GONE }
        } finally {
            ChatRoomManager.leaveChat()
            ChatRoomManager.disPatchLeaveRoom()
            UserSession.clear()
        }
    }

    @Test
    fun backpackTabsLeadToTheShopAndTheMall() {
        signIn(10001)
        // as after a rotation: the tabs come back, each with its kind
        val pack = Robolectric.buildActivity(DressUpBackpackActivity::class.java, Intent().putExtra("key", "0")).setup().recreate().get()
        val heads = pack.tab(0).findViewById<RecyclerView>(R.id.dress_back_recycle)
        TestEnv.await { idle(); heads.childCount == 1 }
        assertEquals(listOf("萌兔头像框"), heads.texts(R.id.dress_item_item_name))
        val seats = pack.tab(1).findViewById<RecyclerView>(R.id.dress_back_recycle)
        TestEnv.await { idle(); seats.childCount == 1 }
        // The one seat frame is worn, so its marker is visible.
        assertEquals(View.VISIBLE, seats.getChildAt(0).findViewById<View>(R.id.dress_Relative).visibility)

        val cars = pack.tab(2)
        // The car tab is empty, and its empty view leads to the category page of type 2.
        TestEnv.await { idle(); cars.findViewById<View>(R.id.empty_ll).visibility == View.VISIBLE }
        cars.findViewById<View>(R.id.go_get_iv).performClick()
        assertEquals(2, assertStarted(DressUpClassificationActivity::class.java, shadowOf(pack).nextStartedActivity)
            .getIntExtra("type", -1))

        // Tab 5's empty view leads to the mall instead.
        pack.tab(5).withText("去商城逛逛")!!.performClick()
        assertStarted(ShoppingMallActivity::class.java, shadowOf(pack).nextStartedActivity)
        pack.findViewById<View>(R.id.backpack_shop).performClick()
        assertStarted(DressUpActivity::class.java, shadowOf(pack).nextStartedActivity)
        // Data binding maps id 1 to the variable named activity.
        assertEquals("activity", DataBindingUtil.convertBrIdToString(1))
        // The back button finishes the backpack.
        pack.findViewById<View>(R.id.backpack_back).performClick()
        assertTrue(pack.isFinishing)
    }

    @Test
    fun shoppingMallTriesASeatFrameOn() {
        val mall = start<ShoppingMallActivity>()
        // The list fragment's root view is the RecyclerView itself.
        val list = mall.supportFragmentManager.fragments.first { it is DressListFragment }.requireView() as RecyclerView
        // The name's parent is the clickable row.
        val item = TestEnv.await { idle(); list.withText("玫瑰座框") }.parent as View
        item.performClick()
        idle()
        // A tap tries the frame on the preview seat, marks the row selected and shows its price of
        // 300.
        assertEquals("http://img.example/dress/seat_rose.png", mall.findViewById<MicSeatView>(R.id.iv_icon).url)
        assertTrue(item.isSelected)
        assertEquals("300", item.text(com.renvania.imkit.R.id.tv_price))

        // The mall links to the backpack too.
        mall.findViewById<View>(R.id.tv_my_adress).performClick()
        assertStarted(DressUpBackpackActivity::class.java, shadowOf(mall).nextStartedActivity)
    }
}
