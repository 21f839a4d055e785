package com.renvania.base.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/** A one-line search box: its keyword, and a listener told the keyword when the keyboard's search key is pressed. */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    var keyword: String
        get() = text.toString().trim()
        set(value) = setText(value)

    fun setOnSearchListener(listener: (String) -> Unit) = setOnEditorActionListener { _, action, _ ->
        (action == EditorInfo.IME_ACTION_SEARCH && keyword.isNotEmpty()).also { if (it) listener(keyword) }
    }
}
