package com.valleno.ewarehouse.utils

/** The home fragment, told when it is shown again. */
interface IHomeFragmentResumed {
    fun onResumed()
}
