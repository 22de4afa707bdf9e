/*
 * Bundles company, warehouse, user, device, language and action values with a nested
 * ApplicationData and BCIReceipt, and writes them all into one Parcel by hand. Each nested object
 * is written in place through its own writeToParcel, so the reader must call that type's creator
 * at the same point in the stream.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ReceiveReceiptLinesModel(
    val Action: String,
    val AllowOrderSelection: Int,
    val ApplicationData: ApplicationData,
    val ApplicationUser: String,
    val BCIReceipt: BCIReceipt,
    val CompanyNo: Int,
    val DataLanguage: String,
    val Device: String,
    val Source: String,
    val SystemLanguage: String,
    val Warehouse: String
) :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Action)
        parcel.writeInt(AllowOrderSelection)
        // Nothing marks where the nested object starts or ends, so its data sits between
        // AllowOrderSelection and ApplicationUser.
        ApplicationData.writeToParcel(parcel, flags)
        parcel.writeString(ApplicationUser)
        // On reading, BCIReceipt is rebuilt with kotlinx.parcelize's parcelableCreator, which
        // finds that type's CREATOR, not through a direct CREATOR reference.
        BCIReceipt.writeToParcel(parcel, flags)
        parcel.writeInt(CompanyNo)
        parcel.writeString(DataLanguage)
        parcel.writeString(Device)
        parcel.writeString(Source)
        parcel.writeString(SystemLanguage)
        parcel.writeString(Warehouse)
    }

    class Creator : Parcelable.Creator<ReceiveReceiptLinesModel> {
        override fun createFromParcel(parcel: Parcel): ReceiveReceiptLinesModel {
            // Each string read is asserted with !!, matching the non-null String properties, and
            // every value must come in the order writeToParcel wrote it, or fields get the wrong
            // values.
            return ReceiveReceiptLinesModel(
                parcel.readString()!!,
                parcel.readInt(),
                ApplicationData.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcelableCreator<BCIReceipt>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReceiveReceiptLinesModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This is the static CREATOR field that Android reads to rebuild the model from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiveReceiptLinesModel> = Creator()
    }
}
