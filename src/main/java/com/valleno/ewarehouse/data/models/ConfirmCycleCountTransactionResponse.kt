/*
 * Holds the order number and message returned after a cycle count confirmation, read from JSON
 * through Moshi and passed through a Parcel. Both fields are nullable strings, so they need no
 * presence flags.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ConfirmCycleCountTransactionResponse(
    @Json(name="transactionOrderNo"
) val transactionOrderNo: String? = null,
    @Json(name="message") val message: String? = null) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // transactionOrderNo must stay first and message second to match the read order in the
            // private constructor.
            writeString(transactionOrderNo)
            writeString(message)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmCycleCountTransactionResponse> = object :
            Parcelable.Creator<ConfirmCycleCountTransactionResponse> {
            override fun createFromParcel(source: Parcel): ConfirmCycleCountTransactionResponse =
                ConfirmCycleCountTransactionResponse(source)

            override fun newArray(size: Int): Array<ConfirmCycleCountTransactionResponse?> =
                arrayOfNulls(size)
        }
    }
}
