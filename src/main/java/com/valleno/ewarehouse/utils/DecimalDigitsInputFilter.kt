package com.valleno.ewarehouse.utils

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/** Accepts a number with at most digitsBefore digits before and digitsAfter after the point. */
class DecimalDigitsInputFilter(digitsBefore: Int, digitsAfter: Int) : InputFilter {
    private val pattern = Pattern.compile(
        "[0-9]{0,$digitsBefore}" + if (digitsAfter > 0) "(\\.[0-9]{0,$digitsAfter})?" else ""
    )

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        return if (pattern.matcher(result).matches()) null else ""
    }
}
