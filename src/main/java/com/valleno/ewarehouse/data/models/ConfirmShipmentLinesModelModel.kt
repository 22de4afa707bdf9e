/*
 * Holds a shipment-line confirmation request whose fields Moshi maps to the JSON keys named in the
 * @Json annotations, and lets Android pass it as a Parcel. writeToParcel flattens the fields in
 * declaration order and CREATOR.createFromParcel reads the same sequence back, so the two must
 * change together. Nested ApplicationData, BCIShipmentConfirm and ShipmentTransactionData write
 * themselves inline after a flag and are rebuilt by their own creators.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class ConfirmShipmentLinesModelModel(
    @Json(name = "CompanyNo")
    val CompanyNo: Int? = null,
    @Json(name = "Source")
    val Source: String? = null,
    @Json(name = "ApplicationData")
    val ApplicationData: ApplicationData? = null,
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
    @Json(name = "BCIShipment")
    val BCIShipment: BCIShipmentConfirm? = null,
    @Json(name = "TransactionData")
    val TransactionData: ShipmentTransactionData? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the property into a local lets it smart-cast to a non-null Int for writeInt. For
        // example, CompanyNo = 7 writes 1 then 7, while null writes only 0, and createFromParcel
        // reads the flag before deciding whether to read a value.
        val companyNo = CompanyNo
        if (companyNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(companyNo)
        }
        // Strings need no flag because writeString records null itself and readString returns it.
        parcel.writeString(Source)
        val applicationData = this.ApplicationData
        if (applicationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline with no class name, so the reader must already
            // know its type, which is why createFromParcel calls ApplicationData's CREATOR
            // directly.
            applicationData.writeToParcel(parcel, flags)
        }
        parcel.writeString(Action)
        parcel.writeString(ApplicationUser)
        parcel.writeString(Device)
        parcel.writeString(SystemLanguage)
        parcel.writeString(DataLanguage)
        val shipment = BCIShipment
        if (shipment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shipment.writeToParcel(parcel, flags)
        }
        val transactionData = TransactionData
        if (transactionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transactionData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmShipmentLinesModelModel> {
        override fun createFromParcel(parcel: Parcel): ConfirmShipmentLinesModelModel {
            // Arguments are positional and each read consumes the next value, so their order must
            // match writeToParcel exactly, or every later field is shifted.
            return ConfirmShipmentLinesModelModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else com.valleno.ewarehouse.data.models.ApplicationData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<BCIShipmentConfirm>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<ShipmentTransactionData>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ConfirmShipmentLinesModelModel?> {
            return arrayOfNulls(size)
        }
    }
}
