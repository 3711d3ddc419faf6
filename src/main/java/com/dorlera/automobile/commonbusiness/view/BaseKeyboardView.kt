/*
 * Draws keyboard keys with per-key styling when the attached keyboard is a `BaseKeyboard` with a
 * `keyStyle`. Otherwise it leaves drawing to `KeyboardView`. It reads `KeyboardView`'s private
 * fields by name through `SystemUtil.getFieldValue`: style defaults once at construction, the clip
 * region and invalidated key on each styled draw, and the paint and padding in `drawKeys`.
 * `onDraw` lets the framework paint first, then `drawKeys` paints each key's background and label
 * or icon over it. Styles come from `keyStyle`, and the view's own values fill any gap.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import com.dorlera.automobile.common.base.BaseKeyboard
import com.dorlera.automobile.common.util.SystemUtil

class BaseKeyboardView : KeyboardView {

    private var keyBackground: Drawable? = null

    private var labelTextSize = 0

    private var keyTextSize: Int = 0
    private var keyTextColor: Int = 0

    private var shadowRadius: Float = 0.toFloat()
    private var shadowColor: Int = 0

    private var clipRegion: Rect? = null
    private var invalidatedKey: Keyboard.Key? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readInternalFields()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readInternalFields()
    }

    override fun onDraw(canvas: Canvas?) {
        // The styled path applies only when all three checks pass. Any other keyboard gets plain
        // framework drawing.
        if (keyboard != null && keyboard is BaseKeyboard && (keyboard as BaseKeyboard).keyStyle != null) {
            // Both values are captured before `super.onDraw` runs, so `drawKeys` works from the
            // values as they stood when this draw began.
            this.clipRegion = SystemUtil.getFieldValue(this, "mClipRegion") as Rect
            this.invalidatedKey = if (SystemUtil.getFieldValue(this, "mInvalidatedKey") == null) null else SystemUtil.getFieldValue(this, "mInvalidatedKey") as Keyboard.Key

            super.onDraw(canvas)

            drawKeys(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Upper-cases the text only while the keyboard is shifted, the text is shorter than 3
     * characters and its first character is lowercase. "a" becomes "A", while "abc" and "Ab" are
     * returned unchanged.
     */
    private fun applyShift(text: CharSequence?): CharSequence? {
        if (keyboard.isShifted && text != null && text.length < 3 && Character.isLowerCase(text[0])) {
            return text.toString().toUpperCase()
        }

        return text
    }

    /**
     * 读取内部字段
     */
    private fun readInternalFields() {
        // Each value is cast to a non-null type, so a null result from `getFieldValue` throws
        // during construction.
        keyBackground = SystemUtil.getFieldValue(this, "mKeyBackground") as Drawable
        labelTextSize = SystemUtil.getFieldValue(this, "mLabelTextSize") as Int
        keyTextSize = SystemUtil.getFieldValue(this, "mKeyTextSize") as Int
        keyTextColor = SystemUtil.getFieldValue(this, "mKeyTextColor") as Int
        shadowRadius = SystemUtil.getFieldValue(this, "mShadowRadius") as Float
        shadowColor = SystemUtil.getFieldValue(this, "mShadowColor") as Int
    }

    private fun drawKeys(canvas: Canvas?) {
        // This is the framework's own `Paint`. The color, size, typeface and shadow set below stay
        // on it after this method returns.
        val paint = SystemUtil.getFieldValue(this, "mPaint") as Paint
        val padding = SystemUtil.getFieldValue(this, "mPadding") as Rect

        paint.setColor(keyTextColor)

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop

        val clip = this.clipRegion
        // when the clip region only covers the invalidated key, only that key is drawn
        val invalidKey = this.invalidatedKey
        // True when the canvas clip lies within the invalidated key's rectangle, widened by 1 px
        // on each side and offset by padding. Example: a key at x=100 with width 50 and left
        // padding 0 needs a clip left of at least 99 and a clip right of at most 151. Only that
        // key is then repainted.
        val shouldDrawKey = invalidKey != null && clip != null && canvas != null && canvas.getClipBounds(clip!!) && invalidKey.x + paddingLeft - 1 <= clip!!.left && invalidKey.y + paddingTop - 1 <= clip!!.top && invalidKey.x + invalidKey.width + paddingLeft + 1 >= clip!!.right && invalidKey.y + invalidKey.height + paddingTop + 1 >= clip!!.bottom

        val keyboard = keyboard as BaseKeyboard
        val keyStyle = keyboard.keyStyle

        for (key in this.keyboard.keys) {
            if (shouldDrawKey && invalidKey != key) {
                continue
            }

            // A background from `keyStyle` takes precedence. Otherwise the view's default key
            // background is used.
            var keyBackground = if (keyStyle != null) keyStyle.getKeyIcon(key) else null
            keyBackground = keyBackground ?: this.keyBackground

            val drawableState = key.currentDrawableState

            // Applying the key's current drawable state lets a state-list background show, for
            // example, its pressed look.
            keyBackground?.setState(drawableState)

            /** label  */
            var label: CharSequence? = keyStyle?.getKeyLabel(key)
            if (label == null) {
                label = key.label
            }
            val drawVerticalLabel = if (label == null) null else applyShift(label).toString()
            val bounds = keyBackground?.bounds
            /**
             * keyBackground.setBounds(int left, int top, int right, int bottom)
             */
            if (bounds != null && key.width == bounds.right && key.height == bounds.bottom) {
            } else {
                // Bounds are reset only when they don't already match the key size. Bounds are
                // relative to the key origin, because the canvas is translated next.
                keyBackground?.setBounds(0, 0, key.width, key.height)
            }
            // Moves the origin to the key's top-left corner. The final translate in the loop
            // reverses this for the next key.
            canvas?.translate((key.x + paddingLeft).toFloat(), (key.y + paddingTop).toFloat())

            keyBackground?.draw(canvas)
            if (drawVerticalLabel != null) {
                //这个label就是字符
                val labelSize = keyStyle?.getTextSize(key)

                // `keyStyle`'s text size wins. Otherwise the view's `keyTextSize` is used, and
                // both branches use `Typeface.DEFAULT`.
                if (labelSize != null) {
                    paint.setTextSize(labelSize!!)
                    val keyFont = Typeface.DEFAULT
                    paint.setTypeface(keyFont)
                } else {
                    paint.setTextSize(this.keyTextSize.toFloat())
                    val codeFont = Typeface.DEFAULT
                    paint.setTypeface(codeFont)
                }

                // Draw a drop shadow for the text
                val labelTextColor = keyStyle?.getTextColor(key)
                paint.setColor(if (labelTextColor != null) labelTextColor!! else this.keyTextColor)
                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                // x is the horizontal middle inside the padding. The baseline is the vertical
                // middle plus (`textSize` - `descent`)/2. Example: height 100, padding 10/10,
                // `textSize` 40, `descent` 10 gives 40+15+10 = 65.
                canvas?.drawText(
                    drawVerticalLabel.toString(),
                    ((key.width - padding.left - padding.right) / 2 + padding.left).toFloat(), (key.height - padding.top - padding.bottom) / 2 + (paint.textSize - paint.descent()) / 2 + padding.top, paint
                )
                // Turn off drop shadow
                paint.setShadowLayer(0f, 0f, 0f, 0)
            } else if (key.icon != null) {
                // Centers the icon inside the padding. Example: width 100, padding 10/10,
                // intrinsic width 40 gives (100-20-40)/2+10 = 30.
                val drawableX = (key.width - padding.left - padding.right - key.icon.intrinsicWidth) / 2 + padding.left
                val drawableY = (key.height - padding.top - padding.bottom - key.icon.intrinsicHeight) / 2 + padding.top
                canvas?.translate(drawableX.toFloat(), drawableY.toFloat())

                key.icon.setBounds(0, 0, key.icon.intrinsicWidth, key.icon.intrinsicHeight)
                key.icon.draw(canvas)

                canvas?.translate(-drawableX.toFloat(), -drawableY.toFloat())
            }
            canvas?.translate(-key.x.toFloat() - paddingLeft, -key.y.toFloat() - paddingTop)
        }

        // Cleared after the pass. The next styled `onDraw` reads it from the framework again.
        this.invalidatedKey = null
    }

}
