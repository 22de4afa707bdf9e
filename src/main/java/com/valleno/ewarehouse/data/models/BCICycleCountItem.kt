/*
 * Holds a cycle count item's part, order number, warehouse and bin location, mapped from JSON by
 * Moshi and carried as a Parcel. writeToParcel and createFromParcel handle the four strings in one
 * fixed order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BCICycleCountItem(

	@Json(name="Part")
	val Part: String? = null,

	@Json(name="OrderNo")
	val OrderNo: String? = null,

	@Json(name="Warehouse")
	val Warehouse: String? = null,

	@Json(name="BinLocation")
	val BinLocation: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.Part)
		parcel.writeString(this.OrderNo)
		parcel.writeString(this.Warehouse)
		parcel.writeString(this.BinLocation)
	}

	companion object CREATOR : Parcelable.Creator<BCICycleCountItem> {
		override fun createFromParcel(parcel: Parcel): BCICycleCountItem {
			// The reads must follow the write order exactly, because swapping two lines would
			// silently swap those fields. A null written by writeString reads back as null.
			val Part = parcel.readString()
			val OrderNo = parcel.readString()
			val Warehouse = parcel.readString()
			val BinLocation = parcel.readString()
			return BCICycleCountItem(Part, OrderNo, Warehouse, BinLocation)
		}

		override fun newArray(size: Int): Array<BCICycleCountItem?> {
			return arrayOfNulls(size)
		}
	}
}
