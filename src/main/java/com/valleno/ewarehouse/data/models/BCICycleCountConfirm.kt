/*
 * Holds a cycle count confirmation. Moshi maps it from JSON through the @Json keys, and Android
 * passes it between components as a Parcel. writeToParcel writes the order number first, then
 * TotalLineCount and the line list, each behind a 0/1 presence flag. CREATOR.createFromParcel
 * reads them back in that same order, so any change to one side must be made to the other.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BCICycleCountConfirm(

	@Json(name="TransactionOrderNo")
	val TransactionOrderNo: String? = null,

	@Json(name="TotalLineCount")
	val TotalLineCount: Int? = 0,

	@Json(name="CycleCountOrderLines")
	val CycleCountOrderLines: List<CycleCountLinesItem?>? = null
) : Parcelable {
	/**
	 * Returning 0 reports that the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.TransactionOrderNo)
		// A count of 5 is written as 1 then 5, while null is written as a lone 0, which tells the
		// reader to skip the value.
		if (this.TotalLineCount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(this.TotalLineCount)
		}
		if (this.CycleCountOrderLines == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(this.CycleCountOrderLines.size)
			// An empty list writes 1 then size 0, and the range 0..-1 runs no times, so it reads
			// back as an empty list rather than null.
			for (i: Int in 0..(this.CycleCountOrderLines.size - 1)) {
				if (this.CycleCountOrderLines[i] == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					this.CycleCountOrderLines[i]!!.writeToParcel(parcel, flags)
				}
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<BCICycleCountConfirm> {
		override fun createFromParcel(parcel: Parcel): BCICycleCountConfirm {
			val TransactionOrderNo = parcel.readString()
			val TotalLineCount = if (parcel.readInt() == 0) null else parcel.readInt()

			val CycleCountOrderLines = if (parcel.readInt() == 0) null else {
				val CycleCountOrderLinesSize = parcel.readInt()
				val CycleCountOrderLinesTemp = ArrayList<CycleCountLinesItem?>(CycleCountOrderLinesSize)
				for (i: Int in 0..(CycleCountOrderLinesSize - 1)) {
					// Each element carries its own flag, so null entries inside the list keep
					// their positions.
					CycleCountOrderLinesTemp.add(if (parcel.readInt() == 0) null else CycleCountLinesItem.CREATOR.createFromParcel(parcel))
				}
				CycleCountOrderLinesTemp
			}
			return BCICycleCountConfirm(TransactionOrderNo, TotalLineCount, CycleCountOrderLines)
		}

		override fun newArray(size: Int): Array<BCICycleCountConfirm?> {
			return arrayOfNulls(size)
		}
	}
}
