/*
 * Wraps a plain function as a LiveData Observer whose equality and hash come from the wrapped
 * function, so two adapters around the same function compare equal.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class BTRPartDetailsFragmentObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == (other as FunctionAdapter).functionDelegate

    override fun getFunctionDelegate(): Function<*>
        = function

    override fun hashCode(): Int =
        functionDelegate.hashCode()

    /**
     * Each value is passed straight to the function, including null.
     */
    override fun onChanged(t : Any?) =
        function.invoke(t)

}
