/*
 * Wraps a one-argument function as a LiveData Observer. Equality and hash come from the wrapped
 * function, so two adapters around the same function instance count as one observer, for example
 * when one is passed to removeObserver.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function(value)
}
