/*
 * Shared do-nothing (Int) -> Unit callback that discards its Int argument.
 */
package com.valleno.ewarehouse.utils

internal object PositiveButtonListener : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }
}
