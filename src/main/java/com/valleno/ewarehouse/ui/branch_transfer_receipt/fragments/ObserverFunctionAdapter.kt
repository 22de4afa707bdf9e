/*
 * Turns a Kotlin function that takes one argument into a LiveData Observer, passing each changed
 * value straight to that function.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function.invoke(value) }
    /**
     * Equality and hashCode both depend on the wrapped function, so two adapters around the same
     * function count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }
    override fun hashCode(): Int { return function.hashCode() }
    override fun getFunctionDelegate(): Function<*> { return function }
}
