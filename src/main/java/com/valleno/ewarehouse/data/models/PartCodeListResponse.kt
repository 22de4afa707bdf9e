/*
 * Holds one part entry, filled from JSON by Moshi through the @Json names, plus a chosen lot and a
 * selection flag, and passes it between Android components as a Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order. quantity and isExtra are declared in
 * the body, so the data-class equals, hashCode and copy ignore them.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PartCodeListResponse(
    @Json(name = "item")
    val item: String? = null,
    @Json(name = "part")
    val part: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "suffix")
    val suffix: String? = null,
    var selectedLotID: String = "",
    var isSelected: Boolean = false
) : Parcelable {

    /** Cycle count part scan: the quantity noted when a part already counted is opened again. */
    var quantity: Double? = null

    /** Cycle count part scan: set when the part is counted without a count order line. */
    var isExtra: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item)
        parcel.writeString(part)
        parcel.writeString(description)
        parcel.writeString(suffix)
        parcel.writeString(selectedLotID)
        // The Boolean is stored as an Int, 1 or 0, and the reader turns any non-zero value back
        // into true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PartCodeListResponse> {
        override fun createFromParcel(parcel: Parcel): PartCodeListResponse {
            // Reads in the order writeToParcel wrote: item, part, description, suffix,
            // selectedLotID, then the flag; the !! on selectedLotID throws if a null string comes
            // back.
            return PartCodeListResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PartCodeListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartCodeListResponse> = Creator()
    }
}
