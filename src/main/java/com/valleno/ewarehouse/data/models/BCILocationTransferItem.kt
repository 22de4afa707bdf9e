/*
 * Holds a location transfer item's part, warehouse and location. It is mapped from JSON by Moshi
 * and written to and read from a Parcel as three strings in one fixed order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BCILocationTransferItem(

	@Json(name="Part")
	val Part: String? = null,

	@Json(name="Warehouse")
	val Warehouse: String? = null,

	@Json(name="Location")
	val Location: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.Part)
		parcel.writeString(this.Warehouse)
		parcel.writeString(this.Location)
	}

	companion object CREATOR : Parcelable.Creator<BCILocationTransferItem> {
		override fun createFromParcel(parcel: Parcel): BCILocationTransferItem {
			// Reads must match the write order of Part, Warehouse, Location, or the values land in
			// the wrong fields.
			val Part = parcel.readString()
			val Warehouse = parcel.readString()
			val Location = parcel.readString()
			return BCILocationTransferItem(Part, Warehouse, Location)
		}

		override fun newArray(size: Int): Array<BCILocationTransferItem?> {
			return arrayOfNulls(size)
		}
	}
}
