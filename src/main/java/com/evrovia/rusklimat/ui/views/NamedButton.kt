/*
 * Base for compound toggle views: a subclass supplies a layout plus its ToggleButton and TextView,
 * and this class inflates that layout, reads the NamedButton styleable attributes, and switches
 * checked state, caption and text color between an on and an off look. setState records the flag
 * and applies one look, while clicks registered through set run a callback and then flip it.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ToggleButton

import com.evrovia.rusklimat.R

/**
 * Кнопка-переключатель с картинкой и подписью для включённого и выключенного состояний.
 */
abstract class NamedButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Setting this replaces the toggle's background at once; null and 0 both map to resource 0,
     * which removes the background.
     */
    var imageResource: Int? = null
        set(value) {
            field = value
            imageToggleButton().setBackgroundResource(value ?: 0)
        }
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * These hooks are called from init during construction, before subclass bodies run, so they
     * must work without subclass state; the two accessors are also called again on every state
     * change.
     */
    abstract fun viewResId() : Int
    abstract fun imageToggleButton(): ToggleButton
    abstract fun textTextView(): TextView

    var enabledText: String? = null
    var disabledText: String? = null

    private var enabledTextColor: ColorStateList? = null
    private var disabledTextColor: ColorStateList? = null

    /**
     * Only setState updates this flag, so calling enable() or disable() directly changes the look
     * but leaves the flag as it was.
     */
    var enable: Boolean = false

    init {
        // Inflation comes first so the accessors used below can find the child views.
        LayoutInflater.from(context).inflate(viewResId(), this)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NamedButton, 0, 0)
        try {
            // A missing imageSrc gives 0, which goes through the setter and removes the
            // background.
            imageResource = typedArray.getResourceId(R.styleable.NamedButton_imageSrc, 0)

            imageWidth = typedArray.getDimensionPixelSize(R.styleable.NamedButton_imageWidth, 0)
            imageHeight = typedArray.getDimensionPixelSize(R.styleable.NamedButton_imageHeight, 0)

            // Both sizes must be positive; otherwise the toggle keeps the size from the inflated
            // layout.
            if (imageWidth > 0 && imageHeight > 0) {
                imageToggleButton().layoutParams = TableRow.LayoutParams(imageWidth, imageHeight, 0f)
            }

            enabledText = typedArray.getString(R.styleable.NamedButton_enabledText)
            disabledText = typedArray.getString(R.styleable.NamedButton_disabledText)

            // Null or empty disabled text falls back to the enabled text, so a single label can
            // serve both states.
            if (TextUtils.isEmpty(disabledText)) {
                disabledText = enabledText
            }

            if (typedArray.hasValue(R.styleable.NamedButton_enabledTextColor)) {
                enabledTextColor = typedArray.getColorStateList(R.styleable.NamedButton_enabledTextColor)
            } else {
                // Without the attribute, the colors the layout already gave the text view become
                // the enabled colors.
                enabledTextColor = textTextView().textColors
            }

            disabledTextColor = if (typedArray.hasValue(R.styleable.NamedButton_disabledTextColor)) {
                typedArray.getColorStateList(R.styleable.NamedButton_disabledTextColor)
            } else {
                // A missing disabled color likewise reuses the enabled color.
                enabledTextColor
            }

        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }

        gravity = Gravity.CENTER
    }

    /**
     * No state is applied during init, so the caption stays as inflated until setState, enable or
     * disable runs.
     */
    open fun disable() {
        val text = disabledText
        val textColor = disabledTextColor

        imageToggleButton().isChecked = false
        textTextView().text = text
        textTextView().setTextColor(textColor)
    }

    open fun enable() {
        val text = enabledText
        val textColor = enabledTextColor

        imageToggleButton().isChecked = true
        textTextView().text = text
        textTextView().setTextColor(textColor)
    }

    /**
     * Flips from the recorded flag, e.g. enable=false leads to setState(true) and the on look.
     */
    override fun onClick(view: View) {
        setState(!enable)
    }

    /**
     * The caller's callback runs before the toggle, so it still sees the old value of enable; this
     * replaces any earlier click listener on the view.
     */
    open fun set(onClickListener: () -> Unit) {
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickListener()
                this@NamedButton.onClick(v)
            }
        })
    }

    /**
     * The flag is stored before dispatch, and enable or disable are overridable, so subclass
     * overrides also run here.
     */
    fun setState(enable: Boolean) {
        this.enable = enable

        if (enable) {
            enable()
        } else {
            disable()
        }
    }
}
