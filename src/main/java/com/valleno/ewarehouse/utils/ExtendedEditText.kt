package com.valleno.ewarehouse.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An edit field with a clear button at its end, shown while it holds text: a tap on it empties the
 * field and calls the listener. setIconLocation puts an icon at its start (null: none).
 */
class ExtendedEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var listener: (() -> Unit)? = null
    private var startIcon: Drawable? = null
    private val clearIcon: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
            setBounds(0, 0, intrinsicWidth / 2, intrinsicHeight / 2)
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showIcons()
        })
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setIconLocation(icon: Drawable?) {
        startIcon = icon?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        showIcons()
    }

    private fun showIcons() {
        setCompoundDrawables(startIcon, null, if (text.isNullOrEmpty()) null else clearIcon, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - icon.bounds.width()
        ) {
            setText("")
            listener?.invoke()
            return true
        }
        return super.onTouchEvent(event)
    }
}
