/*
 * Wraps a one-argument function as a LiveData Observer and hands each changed value straight to
 * that function. Equality and hash code both come from the wrapped function, so two adapters
 * around the same function count as one observer.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: Function1<in Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value : Any?) {
        function(value)
    }   

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        (other is Observer<*> && other is FunctionAdapter) &&
        (this.functionDelegate == other.functionDelegate)

    override fun hashCode() = functionDelegate.hashCode()
}
