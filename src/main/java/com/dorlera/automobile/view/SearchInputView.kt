/*
 * Provides a compound search bar that inflates its own layout and holds a back button, a text
 * field, a clear button and an optional right action button. Callers configure it through
 * properties and receive events through nullable function listeners, and an unset listener makes
 * its event a no-op. The hint, text and right-action setters forward straight to the inflated
 * child views. Text watching drives both the change callback and the clear button's visibility.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.ReactContext
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.getTextString
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.extensions.setVisible
import kotlinx.android.synthetic.main.search_input_view.view.*

class SearchInputView : ConstraintLayout {

    // The initial empty values assign the backing fields directly, so these setters never touch
    // child views before initView has inflated them.
    var hint: String = ""
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {
                searchInput.hint = value
            } else {
                // An empty hint falls back to a fixed default prompt rather than clearing the
                // hint.
                searchInput.hint = "请输入搜索内容"
            }
        }

    // Reads the field's current text, with null mapped to an empty string.
    var searchInputText: String
        get() = searchInput.getTextString() ?: ""
        set(value) {
            searchInput.setTextSafe(value)
        }

    var rightActionText: String = ""
        set(value) {
            field = value
            rightActionBtn.setTextOrGone(value)
        }

    var rightActionListener: (() -> Unit)? = null

    var inputTextChangedListener: ((text: String?) -> Unit)? = null

    var editorActionListener: ((view: TextView, actionId: Int, event: KeyEvent?) -> Boolean)? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // Every constructor calls this, so the synthetic child views exist before any property setter
    // can reach them.
    private fun initView(context: Context) {
        View.inflate(context, R.layout.search_input_view, this)
        backBtn.setOnClickListener {
            // The first matching branch wins, so a BaseActivity uses its own goBack instead of a
            // plain finish. For a ReactContext the current activity, if any, is finished, and any
            // other context type ignores the click.
            when (getContext()) {
                is BaseActivity -> (getContext() as BaseActivity).goBack()
                is Activity -> (getContext() as Activity).finish()
                is ReactContext -> (getContext() as ReactContext).currentActivity?.finish()
            }
        }
        rightActionBtn.setOnClickListener {
            rightActionListener?.invoke()
        }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This fires for programmatic changes too, including setTextSafe and the clear
                // button.
                inputTextChangedListener?.invoke(s?.toString())
                textClearBtn.setVisible(s != null && s.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // With no listener set it returns false, so the editor action is not consumed.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            editorActionListener?.invoke(v, actionId, event) ?: false
        }
        textClearBtn.setOnClickListener {
            // Clearing the text runs the watcher, which hides this button and notifies
            // inputTextChangedListener.
            searchInput.setText("")
        }

    }

}
