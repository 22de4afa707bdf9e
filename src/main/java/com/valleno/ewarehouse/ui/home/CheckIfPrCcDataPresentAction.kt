/*
 * A singleton no-argument callback; invoking it has no effect.
 */
package com.valleno.ewarehouse.ui.home

private object CheckIfPrCcDataPresentAction : () -> Unit {
    override fun invoke() {
    }
}
