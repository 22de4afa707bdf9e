/*
 * Maps a cycle count JSON response through Moshi into order lines and their total; both fields
 * default to null.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BciCycleCountResp(

	@Json(name="cycleCountOrderLines")
	val cycleCountOrderLines: List<CycleCountOrderLinesItem>? = null,

	@Json(name="totalCycleCountOrderLines")
	val totalCycleCountOrderLines: Int? = null

) : Parcelable
