/*
 * Holds the receipt-lines submit response and a list of messages, and makes them Parcelable by
 * hand. It writes the optional response behind a 0/1 flag and then the string list, in the same
 * order that the private constructor reads them.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.squareup.moshi.Json

data class RetrieveReceiptResponse(

    @Json(name = "submitRetrieveReceiptLinesResponse")
    val submitRetrieveReceiptLinesResponse: SubmitRetrieveReceiptLinesResponse? = null,

    val message: List<String>? = null
) : Parcelable {
    // The response is preceded by a 0/1 presence flag, mirroring writeToParcel.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<SubmitRetrieveReceiptLinesResponse>().createFromParcel(parcel),
        parcel.createStringArrayList()
    ) {
    }

    /**
     * The nested response is written with its own writeToParcel and read back through
     * parcelableCreator, so both sides depend on that type's parcel layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (submitRetrieveReceiptLinesResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            submitRetrieveReceiptLinesResponse.writeToParcel(parcel, flags)
        }
        // A null list is written by writeStringList and comes back as null from
        // createStringArrayList.
        parcel.writeStringList(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetrieveReceiptResponse> {
        override fun createFromParcel(parcel: Parcel): RetrieveReceiptResponse {
            return RetrieveReceiptResponse(parcel)
        }

        override fun newArray(size: Int): Array<RetrieveReceiptResponse?> {
            return arrayOfNulls(size)
        }
    }
}
