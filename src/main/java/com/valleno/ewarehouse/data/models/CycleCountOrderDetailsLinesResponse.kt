/*
 * Wraps one cycle count under the key bciCycleCount, which defaults to null when absent.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class CycleCountOrderDetailsLinesResponse (
        @Json(name = "bciCycleCount")
        val bciCycleCount: BciCycleCountResp?=null
): Parcelable
