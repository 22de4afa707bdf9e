/*
 * Holds a location transfer confirmation with its order number, warehouse, origin, line count and
 * lines. Moshi maps it from JSON, and it travels as a Parcel. Strings go first, then each nullable
 * Int and the list, each behind a 0/1 presence flag. Every list element also gets its own flag
 * before its payload.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BCILocationTransferConfirm(

	@Json(name="TransactionOrderNo")
	val TransactionOrderNo: String? = null,

	@Json(name="Warehouse")
	val Warehouse: String? = null,

	@Json(name="OrderOrigin")
	val OrderOrigin: Int? = 0,

	@Json(name="TotalLineCount")
	val TotalLineCount: Int? = 0,

	@Json(name="LocationTransferLines")
	val LocationTransferLines: List<LocationTransferLinesItem?>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The field order written here is the exact order createFromParcel reads, so both methods must
	 * change together.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.TransactionOrderNo)
		parcel.writeString(this.Warehouse)
		// An OrderOrigin of 3 becomes 1 then 3, and null becomes a lone 0, which keeps a missing
		// origin distinct from a zero.
		if (this.OrderOrigin == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(this.OrderOrigin)
		}
		if (this.TotalLineCount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(this.TotalLineCount)
		}
		if (this.LocationTransferLines == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The size precedes the elements so the reader knows how many flag-and-item pairs
			// follow. Two lines with the second null are written as 1, 2, 1, item, 0.
			parcel.writeInt(this.LocationTransferLines.size)
			for (i: Int in 0..(this.LocationTransferLines.size - 1)) {
				if (this.LocationTransferLines[i] == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					this.LocationTransferLines[i]!!.writeToParcel(parcel, flags)
				}
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<BCILocationTransferConfirm> {
		override fun createFromParcel(parcel: Parcel): BCILocationTransferConfirm {
			val TransactionOrderNo = parcel.readString()
			val Warehouse = parcel.readString()
			// The flag is read first, and the value is read only when the flag is non-zero, which
			// mirrors the writer.
			val OrderOrigin = if (parcel.readInt() == 0) null else parcel.readInt()
			val TotalLineCount = if (parcel.readInt() == 0) null else parcel.readInt()

			// A zero flag yields a null list, while a flag of 1 with size 0 yields an empty list.
			val LocationTransferLines = if (parcel.readInt() == 0) null else {
				val LocationTransferLinesSize = parcel.readInt()
				val LocationTransferLinesTemp = ArrayList<LocationTransferLinesItem?>(LocationTransferLinesSize)
				for (i: Int in 0..(LocationTransferLinesSize - 1)) {
					// Parsing each element is left to LocationTransferLinesItem.CREATOR, which
					// consumes that item's bytes before the next flag is read.
					LocationTransferLinesTemp.add(if (parcel.readInt() == 0) null else LocationTransferLinesItem.CREATOR.createFromParcel(parcel))
				}
				LocationTransferLinesTemp
			}
			return BCILocationTransferConfirm(TransactionOrderNo, Warehouse, OrderOrigin, TotalLineCount, LocationTransferLines)
		}

		override fun newArray(size: Int): Array<BCILocationTransferConfirm?> {
			return arrayOfNulls(size)
		}
	}
}
