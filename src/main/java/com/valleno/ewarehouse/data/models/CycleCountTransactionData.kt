/*
 * Carries one cycle-count transaction record, decoded by Moshi, between Android components as a
 * Parcelable. writeToParcel writes the three Int properties, each with a presence flag, and writes
 * Warehouse as a string. The private Parcel constructor reads these values back in the same order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CycleCountTransactionData(
    @Json(name = "TransactionId")
    val TransactionId: Int? = null,
    @Json(name = "ParentTransactionId")
    val ParentTransactionId: Int? = null,
    @Json(name = "Warehouse")
    val Warehouse: String? = null,
    @Json(name = "PartsCount")
    val PartsCount: Int? = null,
) : Parcelable {
    /**
     * Flag and value pairs are read in write order. For example, with TransactionId null and
     * ParentTransactionId 7, the stream starts 0, 1, 7, which yields null and then 7.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number is preceded by a presence flag (0 = null, 1 = value follows).
        if (TransactionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(TransactionId)
        }
        if (ParentTransactionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ParentTransactionId)
        }
        parcel.writeString(Warehouse)
        if (PartsCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(PartsCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field. newArray returns an array of nulls
     * for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CycleCountTransactionData> {
        override fun createFromParcel(parcel: Parcel): CycleCountTransactionData {
            return CycleCountTransactionData(parcel)
        }

        override fun newArray(size: Int): Array<CycleCountTransactionData?> {
            return arrayOfNulls(size)
        }
    }
}
