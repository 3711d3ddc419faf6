/*
 * Builds a custom keyboard for entering a vehicle VIN, attaches it to a fragment's view or to the
 * bottom of an activity's content, and turns what is typed into a car type lookup. Key presses
 * edit the target EditText or feed a VinEditText. A MutableLiveData holds the current text and
 * drives the hint strip above the keys: a clipboard paste offer, an input count, or a lookup
 * result. Text of seven or seventeen trimmed characters triggers getCarTypeByVin, whose result
 * either hands the car type to the caller or offers manual selection. The shared showing flag
 * links touch handlers to hide(): a touch down on the keyboard or the input sets it, so the next
 * hide call is skipped and the flag is reset.
 */
package com.dorlera.automobile.commonbusiness.view

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.inputmethodservice.Keyboard
import android.os.Build
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.common.base.BaseKeyboard
import com.dorlera.automobile.common.extensions.isViewVisible
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.SystemUtil
import com.dorlera.automobile.commonbusiness.R
import com.dorlera.automobile.commonbusiness.extensions.observeResult
import com.dorlera.automobile.commonbusiness.http.api.VinKeyboardApi
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil

import kotlinx.android.synthetic.main.dialog_bottom_vin_keyboard.view.*

/**
 * Vin码键盘 - 支持文本输入框和自定义VinEditText
 */
class VinKeyboardView {

    // All state and entry points live in the companion, so showing is one flag shared by every
    // keyboard shown in the process, not one per keyboard.
    companion object {
        // 为true时hide()不执行收起动画
        private var showing: Boolean = false

        /**
         * 显示Vin码键盘
         * @param fragment 当前Fragment
         * @param value 初始值
         * @param target 目标View，为空时使用布局中的VinEditText
         */
        @SuppressLint("InflateParams")
        fun show(fragment: Fragment, value: String = "", target: View? = null, function: ((code: Int, value: String?) -> Unit)? = null, searchResultListener: (String, CarType) -> Unit, downKeyboardAction: ((action: () -> Unit) -> Unit)? = null) {
            // Returns without inflating or adding anything when the fragment is not attached to a
            // context.
            val context = fragment.context ?: return

            // Inflated with a null parent so it can be given MATCH_PARENT params and added to the
            // fragment's root below.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_vin_keyboard, null)

            // 得到目标输入框
            val targetView: View = target ?: run {
                // With no target passed, the layout's own VinEditText is made visible and used as
                // the input.
                view.vinEditText.setVisible(true)
                view.vinEditText
            }

            // 创建键盘
            val vinKeyboard = VinKeyboard(context, VinKeyboard.defaultLayoutId())

            // Holds the current input text; the TextWatcher and the paste buttons write here, and
            // the observer below redraws the hint strip and may start a lookup. Because the
            // fragment is the lifecycle owner, updates stop once the fragment is destroyed.
            val liveData = MutableLiveData<String>()
            liveData.observe(fragment, Observer {

                val text = it.toString()
                // For empty or whitespace-only text, the clipboard content is offered for pasting
                // when the clipboard yields a code and the target is not a VinEditText; otherwise
                // the 17-character prompt is shown.
                if (text.trim().isEmpty()) {
                    if (SystemUtil.getClipboardCode(context).isNullOrEmpty().not() && targetView !is VinEditText) {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.text = SystemUtil.getClipboardCode(context)
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                        view.findViewById<TextView>(R.id.operateBtn)?.text = "粘贴"
                        // Paste applies only to EditText targets; writing liveData afterwards
                        // re-runs this observer with the pasted text, which switches the strip to
                        // the count or starts a lookup.
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                            if (targetView is EditText) {
                                targetView.setText(SystemUtil.getClipboardCode(context))
                                // The TextWatcher added at the end of show() updates liveData
                                // synchronously inside setText, so liveData already holds the
                                // pasted text here and the cursor goes to its end.
                                targetView.setSelection(if(liveData.value == null || liveData.value.isNullOrEmpty()) 0 else liveData.value!!.length)
                                liveData.value = targetView.text.toString()
                            }
                        }
                        // A touch down on the paste button sets showing, so a hide() call made
                        // during this tap is skipped.
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                showing = true
                            }
                            false
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.text = "请输入17位VIN码"
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(false)
                    }
                } else {
                    // Non-empty text shows the trimmed character count, e.g. " AB1 " shows 3.
                    view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                    view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                    view.findViewById<TextView>(R.id.content)?.text = "已输入${text.trim().length}位"
                    view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                    view.findViewById<TextView>(R.id.operateBtn)?.setVisible(false)
                }
                // Lookup trigger: 17 trimmed characters query at once, while 7 characters wait
                // 3000 ms and query only if the text is still exactly 7 characters long. Typing an
                // eighth character within that window cancels it, and any other length starts
                // nothing.
                if (it.toString().trim().length == 7) {
                    Handler().postDelayed({
                        val host = fragment.activity as? AppCompatActivity
                        // The delayed check also requires the fragment to still be added and its
                        // activity to be an AppCompatActivity, since the result observer needs
                        // that activity as lifecycle owner.
                        if (host != null && fragment.isAdded && liveData.value.toString().trim().length == 7) {
                            getCarTypeByVin(host, it.toString().trim(), view, searchResultListener)
                        }
                    }, 3000)
                } else if (it.toString().trim().length == 17) {
                    getCarTypeByVin(fragment.activity as AppCompatActivity, it.toString().trim(), view, searchResultListener)
                }

            })
            // Seeding the initial value runs the observer once the fragment is active. The strip
            // then shows the right prompt, and a 7- or 17-character starting value starts a
            // lookup.
            liveData.value = value
            // 按键事件的监听器
            vinKeyboard.setOnKeyClickListener(object : VinKeyboard.OnKeyClickListener {
                // Applies one key to the EditText at its cursor, then reports the code and the
                // current text to the optional callback.
                override fun onKeyClick(code: Int) {
                    if (targetView is EditText) {
                        val editable = targetView.text // 对用户输入内容的抽象
                        val currentPosition = targetView.selectionStart // 当前光标所在的位置

                        when (code) {
                            Keyboard.KEYCODE_DELETE -> {
                                // 删除按键，根据光标位置，进行删除操作
                                if (liveData.value.isNullOrEmpty().not() && currentPosition > 0) {
                                    // Removes the one character before the cursor: with "AB|C"
                                    // (cursor 2) it deletes "B". Nothing happens at position 0 or
                                    // when liveData is empty.
                                    editable?.delete(currentPosition - 1, currentPosition)
                                }
                            }
                            else -> {
                                // 普通按键，根据光标位置，插入相应的文本
                            }
                        }
                        // This insert sits outside the when, whose else branch is empty. Every
                        // non-delete code is inserted as the character with that code, e.g. code
                        // 65 inserts "A".
                        if ((code == Keyboard.KEYCODE_DELETE).not()) {
                            editable?.insert(currentPosition, Character.toString(code.toChar()))
                        }
                    }
                    // For EditText targets the TextWatcher has already copied the edited text into
                    // liveData, so the callback sees the text as it is after this key.
                    function?.invoke(code, liveData.value)
                }
            })

            // 创建自定义的KeyStyle并设置到键盘
            val keyStyle = BaseKeyboard.DefaultKeyStyle()

            // 设置自定义的KeyStyle
            if (vinKeyboard.getKeyStyle() == null) {
                // Only a keyboard without a style of its own gets the default one.
                vinKeyboard.setKeyStyle(keyStyle)
            }
            // 设置键盘
            view.baseKeyboardView.keyboard = vinKeyboard

            // 是否允许点击
            view.baseKeyboardView.isEnabled = true
            // 点击的时候，是否显示预览图
            view.baseKeyboardView.isPreviewEnabled = false

            // 设置键盘的按键事件监听器
            view.baseKeyboardView.setOnKeyboardActionListener(vinKeyboard)

            // 触摸键盘时做标记，避免输入框失去焦点时收起键盘
            view.baseKeyboardLayout.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    showing = true
                }
                // Returning false leaves the event to the view's normal handling, so keys still
                // register after the flag is set.
                false
            }
            view.baseKeyboardView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    showing = true
                }
                false
            }

            // 禁用系统默认的输入法
            disableSoftInput(targetView)

            // 把键盘布局加到目标view里面
            val content = fragment.view as ViewGroup
            // The cast just above requires the fragment's root to be a non-null ViewGroup; it
            // throws otherwise, including when the fragment has no view yet.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            content.addView(view)
            // hide() and isKeyboardVisible() later find this layout by the same id through
            // fragment.view.
            val baseKeyboardLayout = content.findViewById<ConstraintLayout>(R.id.baseKeyboardLayout)

            // 点击输入框时显示自定义键盘
            targetView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The touch listener runs before the click or focus change that the same tap
                    // produces, so hide() is skipped for this gesture.
                    showing = true
                }
                false
            }

            // A click shows the keyboard if it is hidden. When downKeyboardAction is given, the
            // show step is handed to it, so the caller decides when, or whether, to run it.
            targetView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val action = {
                        // 隐藏系统键盘
                        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(targetView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                        // 键盘未显示时显示，剪贴板有内容且输入框为空时提示粘贴
                        if (baseKeyboardLayout.isViewVisible().not()) {
                            if (SystemUtil.getClipboardCode(fragment.activity).isNullOrEmpty().not() && (targetView as EditText).text.toString().isEmpty()) {
                                view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                                view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                                view.findViewById<TextView>(R.id.content)?.text = SystemUtil.getClipboardCode(fragment.activity)
                                view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                                view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                                view.findViewById<TextView>(R.id.operateBtn)?.text = "粘贴"
                                // This paste handler replaces any listener the observer installed
                                // earlier, since a view keeps only one click listener.
                                view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                                    targetView.setText(SystemUtil.getClipboardCode(fragment.activity))
                                    targetView.setSelection(if(liveData.value == null || liveData.value.isNullOrEmpty()) 0 else liveData.value!!.length)
                                    liveData.value = targetView.text.toString()
                                }
                            }
                            baseKeyboardLayout.setVisible(true) // 显示自定义键盘
                            // The up animation is assigned to the layout rather than started, so
                            // it plays when the layout is next drawn.
                            baseKeyboardLayout?.animation = AnimationUtils.loadAnimation(context, R.anim.vin_keyboard_up_to_show)
                        }
                    }
                    if (downKeyboardAction != null) {
                        downKeyboardAction.invoke(action)
                    } else {
                        action.invoke()
                    }
                }
            })

            // Only EditText targets start with the keyboard hidden and get focus handling. Gaining
            // focus shows the keyboard as a click does; losing focus calls hide(), which the
            // showing flag can veto.
            if (targetView is EditText) {
                baseKeyboardLayout.setVisible(false)
                targetView.setOnFocusChangeListener { _, hasFocus ->
                    val action = {
                        // 隐藏系统键盘
                        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(targetView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                        // 键盘未显示时显示，剪贴板有内容且输入框为空时提示粘贴
                        if (baseKeyboardLayout.isViewVisible().not()) {
                            if (SystemUtil.getClipboardCode(fragment.activity).isNullOrEmpty().not() && targetView.text.toString().isEmpty()) {
                                view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                                view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                                view.findViewById<TextView>(R.id.content)?.text = SystemUtil.getClipboardCode(fragment.activity)
                                view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                                view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                                view.findViewById<TextView>(R.id.operateBtn)?.text = "粘贴"
                                view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                                    targetView.setText(SystemUtil.getClipboardCode(fragment.activity))
                                    targetView.setSelection(if(liveData.value == null || liveData.value.isNullOrEmpty()) 0 else liveData.value!!.length)
                                    liveData.value = targetView.text.toString()
                                }
                            }
                            baseKeyboardLayout.setVisible(true) // 显示自定义键盘
                            baseKeyboardLayout?.animation = AnimationUtils.loadAnimation(context, R.anim.vin_keyboard_up_to_show)
                        }
                    }
                    if (hasFocus) {
                        if (downKeyboardAction != null) {
                            downKeyboardAction.invoke(action)
                        } else {
                            action.invoke()
                        }
                    } else {
                        // If a touch on the keyboard or the field set showing, hide() returns
                        // early and clears the flag, so focus moving because of that touch does
                        // not collapse the keyboard.
                        if (baseKeyboardLayout.isViewVisible()) hide(fragment)
                    }
                }
                targetView.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Every text change, whether from keys, paste or code, is mirrored into
                        // liveData, which lets the observer and the key callback see the current
                        // text.
                        liveData.value = s.toString()
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
            }
        }

        /**
         * Queries the car type for vin and fills the hint strip of view when the result arrives on
         * the activity's lifecycle. A successful response with data shows the car description and
         * a confirm button that passes vin and the car type to searchResultListener. Any other
         * outcome shows the not-recognized message and a button that opens manual selection. Each
         * call registers its own observer.
         */
        private fun getCarTypeByVin(activity: AppCompatActivity, vin: String, view: View, searchResultListener: (String, CarType) -> Unit) {
            val liveData = RestClient.instance().create(VinKeyboardApi::class.java)
                    .getCarType(vin).observeResult(CarType::class.java)
            liveData.observe(activity, Observer { response ->
                if (response?.status == Status.SUCCESS) {
                    // Both callers pass only 7- or 17-character values, so in practice this branch
                    // depends on realData being present.
                    if (response.data?.realData != null && (vin.length == 17 || vin.length == 7)) {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.setTextOrBlank(CommonBusinessUtil.instance.buildCarTypeDescription(response.data.realData.factoryName, response.data.realData.seriesName,
                                response.data.realData.modelName, response.data.realData.yearName, response.data.realData.marketName))
                        // Result text is left-aligned with a 10 dp left padding, while the
                        // observer's prompts are centered.
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                        view.findViewById<TextView>(R.id.content)?.setPadding(SystemUtil.dipToPx(activity, 10F), 0, 0, 0)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                        view.findViewById<TextView>(R.id.operateBtn)?.text = "确定"
                        // The listener captures this response, so the confirm button reports the
                        // car type from the lookup that installed it.
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                            val resultData = response.data.realData
                            searchResultListener(vin, resultData)
                        }
                        // A touch down here clears showing, so a hide() triggered by this tap can
                        // collapse the keyboard.
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                showing = false
                            }
                            false
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.text = "未识别到该车型，请检查VIN码是否有误"
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                        view.findViewById<TextView>(R.id.content)?.setPadding(SystemUtil.dipToPx(activity, 10F), 0, 0, 0)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                        view.findViewById<TextView>(R.id.operateBtn)?.text = "手动选择"
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                            // Opens the manual car type screen by its ARouter path with request
                            // code 13, so the choice returns through the activity's result
                            // callback.
                            ARouter.getInstance().build("/app/ChooseCarTypeActivity").navigation(activity, 13)
                        }
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                showing = false
                            }
                            false
                        }
                    }
                } else {
                    // A null response or any status other than SUCCESS shows the same
                    // not-recognized message and manual selection button as a missing result.
                    view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                    view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                    view.findViewById<TextView>(R.id.content)?.text = "未识别到该车型，请检查VIN码是否有误"
                    view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                    view.findViewById<TextView>(R.id.content)?.setPadding(SystemUtil.dipToPx(activity, 10F), 0, 0, 0)
                    view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                    view.findViewById<TextView>(R.id.operateBtn)?.text = "手动选择"
                    view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                        ARouter.getInstance().build("/app/ChooseCarTypeActivity").navigation(activity, 13)
                    }
                    view.findViewById<TextView>(R.id.operateBtn)?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            showing = false
                        }
                        false
                    }
                }
            })
        }

        /**
         * Activity variant: same key handling and lookup flow, but the view is added at the bottom
         * of the window content. No touch, click, focus or text listeners are attached, so the
         * keyboard stays as laid out, and hide(), which searches a fragment's view, does not reach
         * it. The empty-text prompt here says image recognition failed.
         */
        @SuppressLint("InflateParams")
        fun show(activity: AppCompatActivity, value: String = "", target: View? = null, function: ((code: Int, value: String?) -> Unit)? = null, searchResultListener: (String, CarType) -> Unit) {
            val context = activity as Context
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_vin_keyboard, null)
            // 得到目标输入框
            val targetView: View = target ?: run {
                view.vinEditText.setVisible(true)
                view.vinEditText
            }

            // 创建键盘
            val vinKeyboard = VinKeyboard(context, VinKeyboard.defaultLayoutId())

            val liveData = MutableLiveData<String>()
            // Observed on the activity, so updates continue until the activity is destroyed.
            liveData.observe(activity, Observer {

                val text = it.toString()
                if (text.trim().isEmpty()) {
                    if (SystemUtil.getClipboardCode(activity).isNullOrEmpty().not() && targetView !is VinEditText) {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.text = SystemUtil.getClipboardCode(activity)
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(true)
                        view.findViewById<TextView>(R.id.operateBtn)?.text = "粘贴"
                        view.findViewById<TextView>(R.id.operateBtn)?.setOnClickListener {
                            if (targetView is EditText) {
                                targetView.setText(SystemUtil.getClipboardCode(activity))
                                targetView.setSelection(if(liveData.value == null || liveData.value.isNullOrEmpty()) 0 else liveData.value!!.length)
                                liveData.value = targetView.text.toString()
                            }
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                        view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                        view.findViewById<TextView>(R.id.content)?.text = "图片识别失败，请手动输入17位VIN码"
                        view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        view.findViewById<TextView>(R.id.operateBtn)?.setVisible(false)
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.contentLayout)?.setVisible(true)
                    view.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                    view.findViewById<TextView>(R.id.content)?.text = "已输入${text.trim().length}位"
                    view.findViewById<TextView>(R.id.content)?.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                    view.findViewById<TextView>(R.id.operateBtn)?.setVisible(false)
                }
                if (it.toString().trim().length == 7) {
                    Handler().postDelayed({
                        // Unlike the fragment variant, the delayed lookup only checks that the
                        // text is still 7 characters long.
                        if (liveData.value.toString().trim().length == 7) {
                            getCarTypeByVin(activity, it.toString().trim(), view, searchResultListener)
                        }
                    }, 3000)
                } else if (it.toString().trim().length == 17) {
                    getCarTypeByVin(activity, it.toString().trim(), view, searchResultListener)
                }

            })
            // As in the fragment variant, seeding runs the observer with the initial value.
            liveData.value = value
            // 按键事件的监听器
            vinKeyboard.setOnKeyClickListener(object : VinKeyboard.OnKeyClickListener {
                override fun onKeyClick(code: Int) {
                    if (targetView is EditText) {
                        val editable = targetView.text // 对用户输入内容的抽象
                        val currentPosition = targetView.selectionStart // 当前光标所在的位置

                        when (code) {
                            Keyboard.KEYCODE_DELETE -> {
                                // 删除按键，根据光标位置，进行删除操作
                                if (liveData.value.isNullOrEmpty().not() && currentPosition > 0) {
                                    editable?.delete(currentPosition - 1, currentPosition)
                                }
                            }
                            else -> {
                                // 普通按键，根据光标位置，插入相应的文本
                            }
                        }
                        if ((code == Keyboard.KEYCODE_DELETE).not()) {
                            editable?.insert(currentPosition, Character.toString(code.toChar()))
                        }
                    } else if (targetView is VinEditText) {
                       // A VinEditText receives the raw key code, delete included, and its
                       // resulting text is copied into liveData by hand, since no TextWatcher is
                       // attached in this variant.
                       targetView.setPrimaryCode(code)
                        liveData.value = targetView.getText()
                    }
                    function?.invoke(code, liveData.value)
                }
            })

            // 创建自定义的KeyStyle并设置到键盘
            val keyStyle = BaseKeyboard.DefaultKeyStyle()

            // 设置自定义的KeyStyle
            if (vinKeyboard.getKeyStyle() == null) {
                vinKeyboard.setKeyStyle(keyStyle)
            }
            // 设置键盘
            view.baseKeyboardView.keyboard = vinKeyboard

            // 是否允许点击
            view.baseKeyboardView.isEnabled = true
            // 点击的时候，是否显示预览图
            view.baseKeyboardView.isPreviewEnabled = false

            // 设置键盘的按键事件监听器
            view.baseKeyboardView.setOnKeyboardActionListener(vinKeyboard)

            // 把键盘布局加到页面内容底部
            val vg = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Wrap-content height with bottom gravity pins the keyboard layout to the bottom of
            // android.R.id.content without covering the rest of the screen.
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM

            // 禁用系统默认的输入法
            disableSoftInput(targetView)

            // Each call adds a new view; this class has no code that removes it.
            vg.addView(view, params)
        }

        // 禁止弹出系统键盘
        private fun disableSoftInput(target: View?) {
            // A null target is ignored.
            if (target == null) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    val cls = EditText::class.java
                    // setShowSoftInputOnFocus is looked up reflectively on EditText and invoked on
                    // target with false, so focusing the field does not raise the system keyboard.
                    val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                    setShowSoftInputOnFocus.isAccessible = true
                    setShowSoftInputOnFocus.invoke(target, false)
                } catch (e: SecurityException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    // Any failure, such as the method not being found on the running platform, is
                    // only logged, and the target keeps its normal soft input behavior.
                    e.printStackTrace()
                }
            } else if (target is EditText) {
                // Below that platform level, an EditText gets the TYPE_NULL input type instead, to
                // the same end.
                target.inputType = InputType.TYPE_NULL
            }
        }

        /**
         * Plays the down animation when showing is false and the keyboard is visible in the
         * fragment's view, hides the layout when the animation ends, and returns true. Otherwise
         * it clears showing and returns false, so a flag set by a touch suppresses exactly one
         * hide call.
         */
        fun hide(fragment: Fragment): Boolean {
            if (showing.not() && isKeyboardVisible(fragment)) {
                val view = fragment.view
                val keyboardLayout: ConstraintLayout? = view?.findViewById(R.id.baseKeyboardLayout)
                // Clearing first drops any pending up animation left on the layout by the show
                // path.
                keyboardLayout?.clearAnimation()
                keyboardLayout?.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.vin_keyboard_down_to_hide))
                // The listener is attached right after startAnimation; callbacks are delivered as
                // the animation runs during drawing, so the start and end callbacks still arrive.
                keyboardLayout?.animation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Visibility changes only here, after the animation, so
                        // isKeyboardVisible() stays true while the animation plays.
                        keyboardLayout.setVisible(false)
                        showing = false
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        // Because showing is true during the animation, the next hide() call
                        // arriving mid-animation returns false instead of restarting it.
                        showing = true
                    }

                })
                return true
            }
            showing = false
            return false
        }

        /**
         * True only when the fragment has a view containing a visible baseKeyboardLayout; a
         * fragment without a view or without that layout yields false.
         */
        fun isKeyboardVisible(fragment: Fragment): Boolean {
            val view = fragment.view
            if (view != null)  {
                val keyboardLayout: ConstraintLayout? = view.findViewById(R.id.baseKeyboardLayout)
                if (keyboardLayout != null && keyboardLayout.isViewVisible()) {
                    return true
                }
            }
            return false
        }


    }
}
