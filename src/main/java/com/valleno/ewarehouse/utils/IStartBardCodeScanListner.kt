package com.valleno.ewarehouse.utils

/** A scanning fragment told to start or stop its scanner. */
interface IStartBardCodeScanListner {
    fun onStartScanner(isScanStart: Boolean)
}
