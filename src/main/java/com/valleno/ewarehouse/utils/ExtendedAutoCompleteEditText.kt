package com.valleno.ewarehouse.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/** The app's auto-complete field (bin location, part mapping), offering suggestions from the first letter. */
class ExtendedAutoCompleteEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {
    init {
        threshold = 1
    }
}
