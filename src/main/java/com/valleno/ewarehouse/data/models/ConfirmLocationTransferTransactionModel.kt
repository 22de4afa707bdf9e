/*
 * Request body for confirming a location transfer transaction. Moshi maps each property to the
 * JSON key in its @Json annotation, and the class also implements Parcelable so it can be passed
 * through an Android Parcel. The parcel constructor and writeToParcel must handle the ten fields
 * in the same order with the same flag scheme, because Parcel data carries no field names.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ConfirmLocationTransferTransactionModel(
    @Json(name = "CompanyNo")
    val CompanyNo: Int? = null,
    @Json(name = "Source")
    val Source: String? = null,
    @Json(name = "ApplicationData")
    val applicationData: ApplicationData? = null,
    @Json(name = "Action")
    val Action: String? = null,
    @Json(name = "ApplicationUser")
    val ApplicationUser: String? = null,
    @Json(name = "Device")
    val Device: String? = null,
    @Json(name = "SystemLanguage")
    val SystemLanguage: String? = null,
    @Json(name = "DataLanguage")
    val DataLanguage: String? = null,
    @Json(name = "BCILocationTransfer")
    val BCILocationTransfer: BCILocationTransferConfirm? = null,
    @Json(name = "TransactionData")
    val TransactionData: LocationTransferTransactionData? = null
) : Parcelable {
    // Nullable non-string values are preceded by a presence flag (0 = null).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ApplicationData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else BCILocationTransferConfirm.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else LocationTransferTransactionData.CREATOR.createFromParcel(parcel)
    )

    /**
     * Writes the fields in constructor order. Reordering any write, or adding a field here without
     * the matching read, shifts every later read in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (CompanyNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: CompanyNo = 12 writes 1 and then 12, while null writes only 0, so the
            // reader takes one int instead of two.
            parcel.writeInt(CompanyNo)
        }
        parcel.writeString(Source)
        if (applicationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline into the same parcel, so its own write order
            // must match its CREATOR's read for the outer fields after it to line up.
            applicationData.writeToParcel(parcel, flags)
        }
        parcel.writeString(Action)
        parcel.writeString(ApplicationUser)
        parcel.writeString(Device)
        parcel.writeString(SystemLanguage)
        parcel.writeString(DataLanguage)
        if (BCILocationTransfer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            BCILocationTransfer.writeToParcel(parcel, flags)
        }
        if (TransactionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            TransactionData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<ConfirmLocationTransferTransactionModel> {
        override fun createFromParcel(parcel: Parcel): ConfirmLocationTransferTransactionModel {
            return ConfirmLocationTransferTransactionModel(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmLocationTransferTransactionModel?> {
            return arrayOfNulls(size)
        }
    }
}
