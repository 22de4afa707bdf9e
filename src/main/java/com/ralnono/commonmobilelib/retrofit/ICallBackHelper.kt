/*
 * A single-method callback through which ApiManager hands back its result map.
 */
package com.ralnono.commonmobilelib.retrofit

interface ICallBackHelper {
    fun callBack(data: Any?)
}
