/*
 * Holds the server's reply to a shipment confirmation, read by Moshi from the transactionOrderNo
 * and message JSON keys. It is made Parcelable by writing both strings and reading them back in
 * the same order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ConfirmShipmentResponse(
    @Json(name = "transactionOrderNo")
    val transactionOrderNo: String? = null,
    @Json(name = "message")
    val message: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionOrderNo)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmShipmentResponse> {
        /**
         * Reads the two strings in the order writeToParcel wrote them, and either may come back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): ConfirmShipmentResponse {
            return ConfirmShipmentResponse(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ConfirmShipmentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
