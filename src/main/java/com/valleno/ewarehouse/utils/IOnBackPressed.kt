package com.valleno.ewarehouse.utils

/** A fragment that handles the back key itself. */
interface IOnBackPressed {
    fun onBackPressed()
}
