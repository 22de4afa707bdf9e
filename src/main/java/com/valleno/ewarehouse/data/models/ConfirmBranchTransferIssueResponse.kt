/*
 * Carries the reply to a branch transfer issue confirmation, a transaction order number and a
 * message, mapped from JSON by Moshi and passed between Android components as a Parcelable.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ConfirmBranchTransferIssueResponse(
    @Json(name = "transactionOrderNo")
    val transactionOrderNo: String? = null,
    @Json(name = "message")
    val message: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Both strings may be null. The parcel constructor reads them back in this same order, so
     * swapping these two writes would swap the fields on the other side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionOrderNo)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by its CREATOR name when unparcelling, and newArray returns an
     * all-null array for typed arrays to fill.
     */
    companion object CREATOR : Parcelable.Creator<ConfirmBranchTransferIssueResponse> {
        override fun createFromParcel(parcel: Parcel): ConfirmBranchTransferIssueResponse {
            return ConfirmBranchTransferIssueResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmBranchTransferIssueResponse?> {
            return arrayOfNulls(size)
        }
    }

}
