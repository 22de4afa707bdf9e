/*
 * Maps a location transfer JSON response through Moshi, with both fields nullable; @Parcelize
 * generates the Parcel code so it can travel in a Bundle.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BciLocationTransferResp(

	@Json(name="locationTransferLines")
	val locationTransferLines: List<LocationTransferOrderLinesItem>? = null,

	@Json(name="totalOrderLines")
	val totalOrderLines: Int? = null

) : Parcelable
