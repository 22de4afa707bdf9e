package com.valleno.ewarehouse.utils

/** A fragment told that the user left it through the menu (or logged out). */
interface IOnMenuSelected {
    fun onClearPartCallBack(isLogoutCalled: Boolean)
}
