/*
 * Models one transaction-history record read from JSON through Moshi's field names and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. Each nullable Int and the nullable Boolean is stored as a
 * presence flag followed by its value. CREATOR hands the Parcel constructor to the framework when
 * it rebuilds an instance.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property has a default, so an instance can be built with no arguments;
 * allowRefreshTransactions is the only non-null property and defaults to true.
 */
data class TransactionHistoryResponse(
    @Json(name = "rowNum") val rowNum: Int? = null,
    @Json(name = "transactionId") val transactionId: Int? = null,
    @Json(name = "parentTransactionId") val parentTransactionId: Int? = null,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "transactionTypeId") val transactionTypeId: Int? = null,
    @Json(name = "company") val company: String? = null,
    @Json(name = "warehouse") val warehouse: String? = null,
    @Json(name = "totalRecords") val totalRecords: Int? = null,
    @Json(name = "successCount") val successCount: Int? = null,
    @Json(name = "failureCount") val failureCount: Int? = null,
    @Json(name = "transactionOrderNo") val transactionOrderNo: String? = null,
    @Json(name = "transactionDate") val transactionDate: String? = null,
    @Json(name = "parentTrnOrderNo") val parentTrnOrderNo: Any? = null,
    @Json(name = "childTrnOrderNo") val childTrnOrderNo: Any? = null,
    @Json(name = "allowRetryFlag") val allowRetryFlag: Boolean? = null,
    @Json(name = "transactionStatus") val transactionStatus: String? = null,
    @Json(name = "allowRefreshTransactions") val allowRefreshTransactions: Boolean = true,
    @field:Json(name = "receiptNo") val receiptNo: String? = null,
    @field:Json(name = "orderNo") val orderNo: String? = null,
) : Parcelable {

    // Nullable numbers and booleans are preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(TransactionHistoryResponse::class.java.classLoader),
        parcel.readValue(TransactionHistoryResponse::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Any field added, removed or reordered here must change the same way in the Parcel
     * constructor, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Worked example: rowNum = 5 writes 1 then 5, while null writes only 0; the constructor
        // reads the flag first and reads a value only when the flag is non-zero.
        parcel.writeInt(if (rowNum == null) 0 else 1) ; if (rowNum != null) parcel.writeInt(rowNum)
        parcel.writeInt(if (transactionId == null) 0 else 1) ; if (transactionId != null) parcel.writeInt(transactionId)
        parcel.writeInt(if (parentTransactionId == null) 0 else 1) ; if (parentTransactionId != null) parcel.writeInt(parentTransactionId)
        parcel.writeString(userId)
        parcel.writeInt(if (transactionTypeId == null) 0 else 1) ; if (transactionTypeId != null) parcel.writeInt(transactionTypeId)
        parcel.writeString(company)
        parcel.writeString(warehouse)
        parcel.writeInt(if (totalRecords == null) 0 else 1) ; if (totalRecords != null) parcel.writeInt(totalRecords)
        parcel.writeInt(if (successCount == null) 0 else 1) ; if (successCount != null) parcel.writeInt(successCount)
        parcel.writeInt(if (failureCount == null) 0 else 1) ; if (failureCount != null) parcel.writeInt(failureCount)
        parcel.writeString(transactionOrderNo)
        parcel.writeString(transactionDate)
        // writeValue tags the value with its type so readValue can rebuild it; a value whose type
        // Parcel cannot write throws here.
        parcel.writeValue(parentTrnOrderNo)
        parcel.writeValue(childTrnOrderNo)
        // true writes 1,1, false writes 1,0 and null writes only 0, so all three states survive
        // the round trip.
        parcel.writeInt(allowRetryFlag?.let { 1 } ?: 0) ; allowRetryFlag?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(transactionStatus)
        // This property cannot be null, so it needs no flag and is read back as a single int
        // compared with zero.
        parcel.writeInt(if (allowRefreshTransactions) 1 else 0)
        parcel.writeString(receiptNo)
        parcel.writeString(orderNo)
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR provides the static field that Android looks up to recreate
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<TransactionHistoryResponse> {
        override fun createFromParcel(parcel: Parcel) = TransactionHistoryResponse(parcel)
        /**
         * Returns an array of the requested size with every slot still null.
         */
        override fun newArray(size: Int): Array<TransactionHistoryResponse?> = arrayOfNulls(size)
    }
}
