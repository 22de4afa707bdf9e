package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * One counted line of BCICycleCountConfirm (cycle count confirm and its retry). OrganizationId
 * carries the order type, BranchPlantId the count order number, SequenceId the count number,
 * ServCenter the warehouse and Bin the bin location; LineStatus is 1 when the part was counted.
 * The failed-transaction details come back in another shape
 * (GetFailedTransactionDetailsResponse.CycleCountLines).
 */
data class CycleCountLinesItem(
    @Json(name = "OrganizationId")
    val OrganizationId: Int? = null,
    @Json(name = "BranchPlantId")
    val BranchPlantId: String? = null,
    @Json(name = "SequenceId")
    val SequenceId: Int? = null,
    @Json(name = "LineNo")
    val LineNo: Int? = null,
    @Json(name = "Part")
    val Part: String? = null,
    @Json(name = "ServCenter")
    val ServCenter: String? = null,
    @Json(name = "Bin")
    val Bin: String? = null,
    @Json(name = "BookedDate")
    val BookedDate: String? = null,
    @Json(name = "InvUnit")
    val InvUnit: String? = null,
    @Json(name = "Variance")
    val Variance: Double? = null,
    @Json(name = "PreviousQtyConfirmed")
    val PreviousQtyConfirmed: Double? = null,
    @Json(name = "Lot")
    val Lot: String? = null,
    @Json(name = "QuantityConfirmed")
    val QuantityConfirmed: Double? = null,
    @Json(name = "LineStatus")
    val LineStatus: Int? = null,
    @Json(name = "CountedDate")
    val CountedDate: String? = null,
    @Json(name = "Notes")
    val Notes: String? = null,
    @Json(name = "Description")
    val Description: String? = null,
    @Json(name = "InvUnitDesc")
    val InvUnitDesc: String? = null,
    @Json(name = "TotalVariance")
    val TotalVariance: Double? = null
) : Parcelable {
    // Nullable numbers are preceded by a 0/1 presence flag, in the order writeToParcel writes them
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeInt(parcel, OrganizationId)
        parcel.writeString(BranchPlantId)
        writeInt(parcel, SequenceId)
        writeInt(parcel, LineNo)
        parcel.writeString(Part)
        parcel.writeString(ServCenter)
        parcel.writeString(Bin)
        parcel.writeString(BookedDate)
        parcel.writeString(InvUnit)
        writeDouble(parcel, Variance)
        writeDouble(parcel, PreviousQtyConfirmed)
        parcel.writeString(Lot)
        writeDouble(parcel, QuantityConfirmed)
        writeInt(parcel, LineStatus)
        parcel.writeString(CountedDate)
        parcel.writeString(Notes)
        parcel.writeString(Description)
        parcel.writeString(InvUnitDesc)
        writeDouble(parcel, TotalVariance)
    }

    private fun writeInt(parcel: Parcel, value: Int?) {
        if (value == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    private fun writeDouble(parcel: Parcel, value: Double?) {
        if (value == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CycleCountLinesItem> {
        override fun createFromParcel(parcel: Parcel): CycleCountLinesItem {
            return CycleCountLinesItem(parcel)
        }

        override fun newArray(size: Int): Array<CycleCountLinesItem?> {
            return arrayOfNulls(size)
        }
    }
}
