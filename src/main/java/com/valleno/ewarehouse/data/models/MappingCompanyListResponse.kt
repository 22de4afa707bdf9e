/*
 * Pairs a row number with a location string mapped from JSON by Moshi, and makes the pair
 * Parcelable. writeToParcel and the Parcel constructor share one layout: rowNum's flag and value,
 * then location.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class MappingCompanyListResponse(

	@Json(name="rowNum")
	val rowNum: Int? = null,

	@Json(name="location")
	val location: String? = null

) : Parcelable {
	// rowNum is preceded by a presence flag (0 = null, 1 = value follows)
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString()
	) {
	}

	/**
	 * A null rowNum writes only the flag 0, so location follows directly. A rowNum of 3 writes 1,
	 * 3, then location.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val rowNum = this.rowNum
		if (rowNum == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(rowNum)
		}
		parcel.writeString(location)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<MappingCompanyListResponse> {
		override fun createFromParcel(parcel: Parcel): MappingCompanyListResponse {
			return MappingCompanyListResponse(parcel)
		}

		override fun newArray(size: Int): Array<MappingCompanyListResponse?> {
			return arrayOfNulls(size)
		}
	}

}
