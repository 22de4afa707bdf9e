/*
 * Shared no-op (Int) -> Unit callback; the Int argument is ignored.
 */
package com.valleno.ewarehouse.utils

internal object NegativeButtonListener : (Int) ->  Unit {
    override fun invoke(p1: Int) {

    }
}
