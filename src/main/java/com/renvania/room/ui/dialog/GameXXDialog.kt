/*
 * Runs a bottom-sheet dialog for a three-slot draw game in the current chat room, with every step
 * sent to NetService under ChatRoomManager's room id. On bind it asks the server whether a draw
 * already exists and picks one of two layouts from the answer. The draw button fetches a new
 * result and fills three GameXXView slots. The start button opens the game. The show and cancel
 * buttons report the outcome and close the dialog. The parent view, the contents list and the
 * isGetResult flag carry state between these steps.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.GameXXBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GameXXView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 上上签
 */
class GameXXDialog : BaseBottomDialog() {

    /**
     * The inflated root, assigned in bindView. Every view lookup goes through it, so no method
     * here may run before bindView.
     */
    private lateinit var parent: View
    /**
     * Set to true only once three beans are placed. showXXResult checks it, so the show and cancel
     * buttons do nothing until a result exists.
     */
    private var isGetResult = false //是否已获得结果

    /**
     * The beans now shown in the slots, in slot order. It is sent as the payload when the result
     * is shown.
     */
    private var contents: ArrayList<GameXXBean> = arrayListOf()

    /**
     * Action codes passed to showXXResult. Only xxResultCancel is tested there, so any other value
     * is handled as show.
     */
    private val xxResultShow = 1
    private val xxResultCancel = 2

    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_xx
    }

    override fun bindView(v: View) {
        parent = v

        // Restores the layout from the server's state on every open, so a draw made earlier
        // reappears instead of offering a new one.
        isGetMortalResult()

        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(parent.findViewById<ImageView>(R.id.tv_submit), View.OnClickListener {
            // Cleared before fetching so a new draw does not add to old beans. Without this,
            // contents could hold more than three entries.
            contents.clear()
            getMortalResult()
        })

        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(parent.findViewById<ImageView>(R.id.tv_cancel), View.OnClickListener {
            showXXResult(xxResultCancel)
        })

        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(parent.findViewById<ImageView>(R.id.tv_show), View.OnClickListener {
            showXXResult(xxResultShow)
        })

        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(parent.findViewById<ImageView>(R.id.tv_start), View.OnClickListener {
            openMortal()
        })
    }

    /**
     * Draws the bean into its slot and records it in contents, keeping contents aligned with what
     * is on screen.
     */
    private fun addGameView(game: GameXXView, bean: GameXXBean)  {
        game.setLevel(bean)
        contents.add(bean)
    }

    private fun getMortalResult() {
        NetService.getInstance(requireContext()).getMortalResult(ChatRoomManager.getRoomId(), object : Callback<List<GameXXBean>> {

            override fun onSuccess(code: Int, list: List<GameXXBean>, flag: Int) {
                // Only the first three items are used and extras are ignored. With fewer than
                // three, the call ends with no change and no message.
                if (list.size >= 3) {
                    parent.findViewById<ImageView>(R.id.bg_iv).visibility = View.VISIBLE
                    parent.findViewById<SVGAImageView>(R.id.open_iv).visibility = View.GONE
                    showViewForIsOpen(true)
                    // Sets the room's logo flag to 1. showXXResult sets it back to 0 when the
                    // result is shown or given up.
                    ChatRoomManager.isShowXXGameLogo = 1
                    ChatRoomManager.sendMsg(MsgType.GAME_XX_MSG, "获得上上签", ChatRoomManager.getRoomId())

                    addGameView(parent.findViewById(R.id.xx_game_1), list[0])
                    addGameView(parent.findViewById(R.id.xx_game_2), list[1])
                    addGameView(parent.findViewById(R.id.xx_game_3), list[2])
                    // Hides the draw button again after showViewForIsOpen, so this draw cannot be
                    // repeated from the same dialog.
                    parent.findViewById<ImageView>(R.id.tv_submit).visibility = View.GONE
                    isGetResult = true
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                requireContext().let {
                    // When the server sends an empty message, a fixed hint is shown instead, so
                    // the toast is never blank.
                    ToastHelper.show(it, if(msg.isEmpty()) "麦下无法参与或参与人数已满" else msg)
                }
            }

            // Each callback answers isAlive with the dialog's isLive flag.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    private fun isGetMortalResult()  {
        NetService.getInstance(requireContext()).isGetMortalResult(ChatRoomManager.getRoomId(), object : Callback<List<GameXXBean>> {

            override fun onSuccess(code: Int, list: List<GameXXBean>, flag: Int) {
                // 三个签都在时才展示结果
                if (list.size >= 3) {

                    addGameView(parent.findViewById(R.id.xx_game_1), list[0])
                    addGameView(parent.findViewById(R.id.xx_game_2), list[1])
                    addGameView(parent.findViewById(R.id.xx_game_3), list[2])
                    isGetResult = true
                    showViewForIsOpen(true)

                }else {
                    // Fewer than three items means no result yet, so the layout falls back to the
                    // draw view.
                    isGetResult = false
                    showViewForIsOpen(false)
                }

            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                requireContext().let {
                    ToastHelper.show(it, msg)
                }
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }



    private fun showXXResult(type: Int) {
        // Without a result there is nothing to show or cancel, so no request is sent.
        if (!isGetResult) return

        NetService.getInstance(requireContext()).showXXReslut(ChatRoomManager.getRoomId(), object : Callback<Boolean> {
            override fun onSuccess(code: Int, data: Boolean, flag: Int) {
                ChatRoomManager.isShowXXGameLogo = 0
                if (type == xxResultCancel) {
                    ChatRoomManager.sendMsg(MsgType.GAME_XX_MSG, "放弃展示~~~", ChatRoomManager.getRoomId())
                } else {
                    // Sends the result message only when contents is not empty. The dialog still
                    // closes either way.
                    if (contents.size > 0) {
                        ChatRoomManager.sendGameXXResultMsg(MsgType.GAME_XX_RESULT, "", ChatRoomManager.getRoomId(), gameXXBean = contents)
                    }
                }
                // Closes only on success. On error the dialog stays open and a toast shows the
                // message.
                dismissDialog()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                requireContext().let {
                    ToastHelper.show(it, msg)
                }
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })

    }

    private fun openMortal() {
        NetService.getInstance(requireContext()).openMortal(ChatRoomManager.getRoomId(), object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, flag: Int) {
                requireContext().let {
                    ToastHelper.show(it, "开启成功")
                }
                ChatRoomManager.sendMsg(MsgType.GAME_XX_MSG, "开启上上签玩法", ChatRoomManager.getRoomId())
                // After opening, the dialog shows the draw view so the user can draw next.
                showViewForIsOpen(false)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                requireContext().let {
                    ToastHelper.show(it, msg)
                }
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })

    }

    /**
     * Switches between two layouts. The opened layout shows the slots with the show and cancel
     * buttons. The other shows common_fl with the draw button. The five views always change
     * together, so one flag sets the whole screen.
     */
    private fun showViewForIsOpen(isOpen: Boolean) {
        if (isOpen) {
            parent.findViewById<ImageView>(R.id.tv_show).visibility = View.VISIBLE
            parent.findViewById<ImageView>(R.id.tv_cancel).visibility = View.VISIBLE
            parent.findViewById<LinearLayout>(R.id.content_ll).visibility = View.VISIBLE
            parent.findViewById<FrameLayout>(R.id.common_fl).visibility = View.GONE
            parent.findViewById<ImageView>(R.id.tv_submit).visibility = View.GONE
        }else {
            parent.findViewById<ImageView>(R.id.tv_show).visibility = View.GONE
            parent.findViewById<ImageView>(R.id.tv_cancel).visibility = View.GONE
            parent.findViewById<LinearLayout>(R.id.content_ll).visibility = View.GONE
            parent.findViewById<FrameLayout>(R.id.common_fl).visibility = View.VISIBLE
            parent.findViewById<ImageView>(R.id.tv_submit).visibility = View.VISIBLE
        }
    }
}
