/*
 * Outer reply for cycle count order details: the nested lines reply sits under
 * submitRetrieveCCOrderDetailsResponse, and message is a list of strings.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class CycleCountOrderDetailsResponse (
        @Json(name = "submitRetrieveCCOrderDetailsResponse")
        val submitRetrieveCCOrderDetailsResponse: CycleCountOrderDetailsLinesResponse?=null,

        @Json(name = "message")
        val message: List<String>?=null
): Parcelable
