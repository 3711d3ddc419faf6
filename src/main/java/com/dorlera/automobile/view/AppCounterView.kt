/*
 * Quantity stepper: a minus button, an editable number field and a plus button that keep an
 * integer within min..max and report changes as (old, new) to numberChangedListener. Every path
 * goes through the number setter, which clamps the value and refreshes the text, visibility and
 * enablement of the children. Clicks come through throttled RxBinding streams set up by the
 * needDelay setter. Typed values are applied on the done/enter action or when the field loses
 * focus, where the shared previousNumber and a local changed flag decide whether to apply, clamp
 * or restore.
 */
package com.dorlera.automobile.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import com.dorlera.automobile.util.KeyboardStatusDetector
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.layout_counter.view.*
import java.util.concurrent.TimeUnit

class AppCounterView : LinearLayout {

    /**
     * Created on first focus gain and registered on rootView only while the number field has
     * focus.
     */
    private val keyboardStatusDetector: KeyboardStatusDetector by lazy { KeyboardStatusDetector() }

    /**
     * Value the counter drops to below min when canMinusToZero is true; the initializer of number
     * assigns it without running the setter.
     */
    private var zero = 0
    /**
     * Value before the latest click or edit, shared by the click streams and the focus listener as
     * the old value they report, and restored on focus loss when an edit is not kept.
     */
    private var previousNumber = 0
    var numberChangedListener: ((oldNumber: Int, newNumber: Int) -> Unit)? = null

    /**
     * 编辑后是否需要确认
     * 为true时，用户编辑后失去焦点会恢复编辑前的数量
     */
    var needConfirmAfterEdit = false

    private val defaultNumber = 1
    private val defaultMax = Integer.MAX_VALUE
    private val defaultStep = 1

    var canMinusToZero = true   //能否减到0
    var min = defaultNumber     //最小可以减少到多少，默认为1
    var max = defaultMax        //最大可以增加到多少，默认为整型最大值
    var step = defaultStep      //每次增加或减少多少，默认为1

    /**
     * The initializer sets only the backing field, so the image is applied only after an explicit
     * assignment.
     */
    var addBtnImageResource: Int = R.mipmap.ic_plus_gray
        set(value) {
            field = value
            addBtn.setImageResource(value)
        }

    /**
     * 当前数量，设置时会被限制在范围内
     */
    var number: Int = zero
        set(value) {
            // Example with min=1, max=10: 15 becomes 10, 5 stays 5, and 0 stays 0 when
            // canMinusToZero is true but becomes 1 when it is false.
            field = when {
                value > max -> max
                value < min -> (if (canMinusToZero) zero else min)
                else -> value
            }
            numberView.setTextSafe(field.toString())
            // A value below min is the zero state, in which the minus button and the number are
            // hidden and only plus remains visible.
            minusBtn.visibility = if (field < min) View.INVISIBLE else View.VISIBLE
            numberView.visibility = if (field < min) View.INVISIBLE else View.VISIBLE
            // Plus stays enabled while the next value fits: with max=10 and step=1, 9 leaves it
            // enabled (10 <= 10) and 10 disables it (11 > 10); from the zero state the next value
            // is min.
            addBtn.isEnabled = this.isEnabled && enabled && (if (field < min) min else (field + step)) <= max
            // Minus is disabled only at min when the counter cannot drop to zero.
            minusBtn.isEnabled = this.isEnabled && enabled && (canMinusToZero || (field != min))
        }

    /**
     * Read by the number setter; the first setter call runs in inflateView, after this
     * initializer, so it is already true by then.
     */
    private var enabled: Boolean = true

    var needDelay: Boolean = true
        @SuppressLint("CheckResult")
        set(value) {
            field = value
            // Each assignment subscribes new click streams, which take over the buttons' click
            // listeners. Clicks are throttled, to 1000 ms when value is true and 100 ms otherwise;
            // each accepted click changes the number in doOnNext and notifies the listener.
            RxView.clicks(minusBtn)
                    .throttleFirst(if (value) 1000L else 100L, TimeUnit.MILLISECONDS) //防止多次点击
                    .doOnNext {
                        // Example with min=1, step=1, number=1: 0 is below min, so the counter
                        // goes to zero, which the setter keeps with canMinusToZero and turns back
                        // into 1 without it.
                        previousNumber = number
                        number = (if (number - step < min) zero else number - step)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The number is already updated here, so the listener gets both values; it
                        // also runs when clamping left the value unchanged.
                        numberChangedListener?.invoke(previousNumber, number)
                    }
            RxView.clicks(addBtn)
                    .throttleFirst(if (value) 1000L else 100L, TimeUnit.MILLISECONDS) //防止多次点击
                    .doOnNext {
                        previousNumber = number
                        // Example with min=1: the zero state 0 becomes 1; with max=10, step=3: 9
                        // becomes 10 rather than 12.
                        number = when {
                            // 小于最小值时点击直接恢复到最小值
                            number < min -> min
                            number + step < min -> min
                            // 加到最大数量不再增加
                            number + step > max -> max
                            else -> number + step
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        numberChangedListener?.invoke(previousNumber, number)
                    }
        }

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context,
                attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context,
                attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        // Inflation must come first because the number and needDelay setters below touch the child
        // views; setting needDelay here attaches the click streams with the 1000 ms throttle.
        View.inflate(context, R.layout.layout_counter, this)
        number = defaultNumber
        needDelay = true

        //点击done按钮
        var changed = false
        numberView
                .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView,
                                                actionId: Int,
                                                event: KeyEvent?): Boolean {
                        // Returning true consumes the action; anything else falls through to false
                        // and keeps the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (!TextUtils.isEmpty(v.text.toString())) {
                                val oldNumber = number
                                return try {
                                    val originNumber = (v.text.toString()).toInt()
                                    when {
                                        // Out-of-range input is clamped while the field keeps
                                        // focus with the cursor at the end, and no listener is
                                        // called, so the later focus loss reports or reverts it;
                                        // e.g. typing 12 with max=10 shows 10.
                                        originNumber > max -> {
                                            number = max
                                            CommonUtil.showShortToast(context, "数量超出范围~")
                                            numberView.setSelection(number.toString().length)
                                            true
                                        }
                                        originNumber < min -> {
                                            number = min
                                            CommonUtil.showShortToast(context, "数量超出范围~")
                                            numberView.setSelection(number.toString().length)
                                            true
                                        }
                                        else -> {
                                            // Only this branch reports the edit at once and marks
                                            // it changed before hiding the keyboard.
                                            number = originNumber
                                            numberChangedListener?.invoke(oldNumber, number)
                                            changed = true
                                            CommonUtil.hideInput(ActivityManagerUtil.instance.currentActivity())
                                            true
                                        }
                                    }
                                } catch (e: NumberFormatException) {
                                    //防止输入数超出整型最大值
                                    number = max
                                    CommonUtil.showShortToast(context, "数量超出范围~")
                                    numberView.setSelection(number.toString().length)
                                    true
                                }
                            } else {
                                // Reassigning runs the setter again, which writes the current
                                // value back into the cleared field.
                                number = number
                                CommonUtil.showShortToast(context, "请输入修改后的数量")
                                numberView.setSelection(number.toString().length)
                                return true
                            }
                        }
                        return false
                    }
                })
        numberView
                .onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, isFocused: Boolean) {
                if (isFocused) {
                    previousNumber = number
                    // When the detector reports false, clearing focus sends control to the
                    // focus-loss branch below.
                    keyboardStatusDetector.register(rootView) {
                        if (!it) {
                            view.clearFocus()
                        }
                    }
                } else {
                    keyboardStatusDetector.unregister(rootView)
                    // Example with previousNumber 3 and 7 typed: with needConfirmAfterEdit false
                    // the value becomes 7 and the listener gets (3, 7); with it true, or with an
                    // empty field, the value goes back to 3 and no listener runs.
                    if (!changed) {
                        if (!needConfirmAfterEdit && !TextUtils.isEmpty(numberView.text.toString())) {
                            try {
                                val originNumber = (numberView.text.toString()).toInt()
                                when {
                                    originNumber > max -> {
                                        number = max
                                        CommonUtil.showShortToast(context, "数量超出范围~")
                                    }
                                    originNumber < min -> {
                                        number = min
                                        CommonUtil.showShortToast(context, "数量超出范围~")
                                    }
                                    else -> {
                                        number = originNumber
                                    }
                                }
                                // Called even when the parsed value equals previousNumber.
                                numberChangedListener?.invoke(previousNumber, number)
                            } catch (e: NumberFormatException) {
                                number = max
                                numberChangedListener?.invoke(previousNumber, number)
                                CommonUtil.showShortToast(context, "数量超出范围~")
                            }
                        } else
                            number = previousNumber
                    }
                    changed = false
                }
            }
        }
    }

    /**
     * Enables all three children at once. The number setter also reads this flag, so later number
     * changes keep the buttons disabled.
     */
    fun setEnable(enabled: Boolean) {
        this.enabled = enabled
        // Enabling ignores the range, so at max the plus button becomes enabled until the next
        // number assignment reapplies the limits.
        addBtn.isEnabled = this.enabled
        minusBtn.isEnabled = this.enabled
        numberView.isEnabled = this.enabled
    }
}
