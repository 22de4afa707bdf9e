/*
 * Reply to a location transfer confirmation, holding the returned transaction order number and a
 * message. Moshi fills it from the JSON keys named in @Json, and Parcelable lets it travel in a
 * Parcel.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ConfirmLocationTransferTransactionResponse(
    @Json(name = "transactionOrderNo")
    val transactionOrderNo: String? = null,
    @Json(name = "message")
    val message: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Both values are strings, so writeString stores nulls directly and no presence flags are
     * needed. The order matches the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionOrderNo)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<ConfirmLocationTransferTransactionResponse> {
        override fun createFromParcel(parcel: Parcel): ConfirmLocationTransferTransactionResponse {
            return ConfirmLocationTransferTransactionResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmLocationTransferTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
