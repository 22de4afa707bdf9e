/*
 * Top-level response holding the nested lines response and a list of message strings. It parcels
 * the nested response as a 0/1 presence flag plus its own data, then the message list. The Parcel
 * constructor reads them back in that order, rebuilding the nested response through its CREATOR.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class LocationTransferOrderDetailsResponse(
    @Json(name = "submitRetrieveLocationTransferLinesResponse")
    val submitRetrieveLocationTransferLinesResponse: LocationTransferOrderDetailsLinesResponse? = null,
    @Json(name = "message")
    val message: List<String>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else LocationTransferOrderDetailsLinesResponse.CREATOR.createFromParcel(
            parcel
        ),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (submitRetrieveLocationTransferLinesResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            submitRetrieveLocationTransferLinesResponse.writeToParcel(parcel, flags)
        }
        // writeStringList accepts a null list and createStringArrayList returns null for it, so a
        // missing message list survives the round trip. An empty list comes back as an empty
        // ArrayList.
        parcel.writeStringList(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationTransferOrderDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): LocationTransferOrderDetailsResponse {
            return LocationTransferOrderDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<LocationTransferOrderDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
