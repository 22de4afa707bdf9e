/*
 * Holds one transaction result record, decoded by Moshi from JSON keys of the same names, and
 * flattens it into an Android Parcel so it can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. Strings and status are written
 * directly, while each nullable Int is written as an int flag (0 absent, 1 present), followed by
 * the value when present. Changing a field, its order or its encoding on only one side shifts
 * every later read.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReceivedTransactionResponse(

    @Json(name = "totalRecords")
    val totalRecords: Int? = null,

    @Json(name = "rowNum")
    val rowNum: Int? = null,

    @Json(name = "receiptNo")
    val receiptNo: String? = null,

    @Json(name = "transactionOrderNo")
    val transactionOrderNo: String? = null,

    @Json(name = "successCount")
    val successCount: Int? = null,

    @Json(name = "transactionDate")
    val transactionDate: String? = null,

    @Json(name = "userId")
    val userId: String? = null,

    @Json(name = "failureCount")
    val failureCount: Int? = null,

    @Json(name = "status")
    val status: Any? = null,

    @Json(name = "statusCode")
    val statusCode: Int? = null
) : Parcelable {

    /**
     * Example: rowNum = 5 writes 1 then 5, while a null rowNum writes only 0. The reader then sees
     * 0 and does not read a value int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (totalRecords == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalRecords)
        }
        if (rowNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rowNum)
        }
        // writeString carries null on its own, so strings need no presence flag.
        parcel.writeString(receiptNo)
        parcel.writeString(transactionOrderNo)
        if (successCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(successCount)
        }
        parcel.writeString(transactionDate)
        parcel.writeString(userId)
        if (failureCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(failureCount)
        }
        // writeValue stores a type tag with status, so readValue can restore whatever supported
        // kind was written; this is what lets status stay typed as Any?.
        parcel.writeValue(status)
        if (statusCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceivedTransactionResponse> {
        /**
         * Kotlin evaluates the arguments left to right, so each read lines up with the
         * same-position write in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ReceivedTransactionResponse {
            // Each nullable Int is preceded by a presence flag (0 = null)
            return ReceivedTransactionResponse(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readValue(ReceivedTransactionResponse::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Parcel uses this to build typed arrays; the slots start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<ReceivedTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
