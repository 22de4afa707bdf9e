/*
 * Carries one bin location row, a row number and a location text, mapped from JSON by Moshi and
 * sent between Android components as a Parcelable; the parcel constructor must read fields in the
 * same order that writeToParcel writes them.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BinLocationListResponse(
    @Json(name = "rowNum")
    val rowNum: Int? = null,
    @Json(name = "location")
    val location: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // a leading 0 marks a missing rowNum
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A rowNum of 7 is written as the ints 1 then 7, while null writes only 0, so the reader
        // takes the second readInt only after it sees a nonzero flag.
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

    /**
     * Android looks up the companion by its CREATOR name when it unparcels, and this hands each
     * parcel to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<BinLocationListResponse> {
        override fun createFromParcel(parcel: Parcel): BinLocationListResponse {
            return BinLocationListResponse(parcel)
        }

        override fun newArray(size: Int): Array<BinLocationListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
