/*
 * Carries one cycle-count order line, decoded by Moshi from the JSON names shown, between Android
 * components as a Parcelable. writeToParcel writes the sixteen properties in a fixed order, and
 * the private Parcel constructor reads them back in that same order. Strings handle null
 * themselves, while the nullable numbers and the Boolean are written as ints and doubles.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CycleCountOrderLinesItem(
    @Json(name = "orderType")
    val orderType: String? = null,
    @Json(name = "orderNo")
    val orderNo: String? = null,
    @Json(name = "countNo")
    var countNo: Double? = null,
    @Json(name = "lineNo")
    val lineNo: Int? = null,
    @Json(name = "warehouse")
    val warehouse: String? = null,
    @Json(name = "binLocation")
    val binLocation: String? = null,
    @Json(name = "requestDate")
    val requestDate: String? = null,
    @Json(name = "part")
    val part: String? = null,
    @Json(name = "inventoryUnit")
    val inventoryUnit: String? = null,
    @Json(name = "inventoryUnitDesc")
    val inventoryUnitDesc: String? = null,
    @Json(name = "roundingFactor")
    val roundingFactor: Double? = null,
    @Json(name = "inventoryQuantity")
    val inventoryQuantity: Double? = 0.0,
    @Json(name = "storageQuantity")
    val storageQuantity: Double? = 0.0,
    @Json(name = "lotNo")
    val lotNo: String? = null,
    var notes: String? = null,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Arguments map by position onto the primary constructor, so any added, removed or reordered
     * property must change here and in writeToParcel together. For example, a null countNo is
     * written as a single 0, so this read sees 0, skips readDouble, and the next readInt is
     * lineNo's flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number is preceded by a presence flag (0 = null, 1 = value follows).
        parcel.writeString(orderType)
        parcel.writeString(orderNo)
        // countNo is a var, so Kotlin cannot smart-cast it after the null check and !! is needed,
        // unlike the val numbers below.
        if (countNo == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(countNo!!)
        }
        if (lineNo == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(lineNo)
        }
        parcel.writeString(warehouse)
        parcel.writeString(binLocation)
        parcel.writeString(requestDate)
        parcel.writeString(part)
        parcel.writeString(inventoryUnit)
        parcel.writeString(inventoryUnitDesc)
        if (roundingFactor == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(roundingFactor)
        }
        // inventoryQuantity and storageQuantity default to 0.0, so an item built without them
        // writes flag 1 then 0.0 and comes back as 0.0, not null.
        if (inventoryQuantity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(inventoryQuantity)
        }
        if (storageQuantity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(storageQuantity)
        }
        parcel.writeString(lotNo)
        parcel.writeString(notes)
        // true is written as 1 and false as 0, and the constructor reads any nonzero int back as
        // true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion becomes the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CycleCountOrderLinesItem> {
        override fun createFromParcel(parcel: Parcel): CycleCountOrderLinesItem {
            return CycleCountOrderLinesItem(parcel)
        }

        override fun newArray(size: Int): Array<CycleCountOrderLinesItem?> {
            return arrayOfNulls(size)
        }
    }
}
