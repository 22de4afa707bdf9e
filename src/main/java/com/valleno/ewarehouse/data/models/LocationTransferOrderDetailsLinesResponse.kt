/*
 * Wraps an optional BciLocationTransferResp under the JSON key bciLocationTransfer. It parcels
 * that object as a 0/1 presence flag followed by the nested object's own parcel data, and reads it
 * back in the same order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class LocationTransferOrderDetailsLinesResponse(
    @Json(name = "bciLocationTransfer")
    val bciLocationTransfer: BciLocationTransferResp? = null
) : Parcelable {
    /**
     * A zero flag yields null. Otherwise the nested object is read by the creator that
     * parcelableCreator finds for BciLocationTransferResp, and that read must consume exactly what
     * its writeToParcel wrote.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<BciLocationTransferResp>().createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bciLocationTransfer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bciLocationTransfer.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationTransferOrderDetailsLinesResponse> {
        override fun createFromParcel(parcel: Parcel): LocationTransferOrderDetailsLinesResponse {
            return LocationTransferOrderDetailsLinesResponse(parcel)
        }

        override fun newArray(size: Int): Array<LocationTransferOrderDetailsLinesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
