/*
 * Moves a list view into a new frame placed where the list was, and stacks a hidden state view
 * above it. The show methods toggle between the two. attach must run before any show method, or
 * the lateinit fields throw. The list must already have a parent when attach runs. The content
 * state shows the list. The empty state shows a fixed image and text. Every other value shows the
 * error image, and a tap on it runs the given retry listener.
 */
package com.renvania.base.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.renvania.base.R
import com.renvania.base.net.NetService

/**
 * Shows a list, or in its place an empty or error view. The state codes are the ones the
 * NetService callbacks hand on: content, empty, or an error code (with a retry on tap).
 */
class LoadHelper {

    private lateinit var content: View
    private lateinit var stateView: View

    /** Puts the list into a frame that also holds the state view. */
    fun attach(view: View) {
        content = view
        // The cast throws when the view has no parent yet.
        val parent = view.parent as android.view.ViewGroup
        val index = parent.indexOfChild(view)
        val frame = FrameLayout(view.context)
        parent.removeView(view)
        // The frame takes the list's index and layout params, so the parent lays it out exactly
        // where the list was.
        parent.addView(frame, index, view.layoutParams)
        frame.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        stateView = LayoutInflater.from(view.context).inflate(R.layout.common_load_state, frame, false)
        // The state view is added after the list, so it draws on top. It stays hidden until a
        // state other than content arrives.
        stateView.visibility = View.GONE
        frame.addView(stateView)
    }

    fun register(view: View) = attach(view)

    fun showState(state: Int) = showState(state, null)

    fun showState(state: Int, retry: View.OnClickListener?) {
        when (state) {
            NetService.STATE_CONTENT -> {
                content.visibility = View.VISIBLE
                stateView.visibility = View.GONE
            }
            // Any other code, NET_ERROR and server error codes alike, falls to the error view
            // below.
            NetService.STATE_EMPTY -> showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
            else -> show(R.drawable.common_error_bg, "加载失败，点击重试", retry)
        }
    }

    fun showContent(state: Int) = showState(state)

    fun showSuccess(state: Int) = showState(state)

    fun onLoadSuccess(state: Int) = showState(state)

    fun showError(state: Int, retry: View.OnClickListener?) = showState(state, retry)

    fun onLoadError(state: Int, retry: View.OnClickListener?) = showState(state, retry)

    fun showEmpty(@DrawableRes image: Int, text: String) = show(image, text, null)

    private fun show(@DrawableRes image: Int, text: String, retry: View.OnClickListener?) {
        content.visibility = View.GONE
        stateView.visibility = View.VISIBLE
        stateView.findViewById<ImageView>(R.id.state_iv).setImageResource(image)
        stateView.findViewById<TextView>(R.id.state_tv).text = text
        // setOnClickListener makes the view clickable even when given null. That is why
        // clickability is reset on the next line: an empty or error view with no retry then does
        // not react to taps.
        stateView.setOnClickListener(retry)
        stateView.isClickable = retry != null
    }
}
