/*
 * Carries a location transfer order details request. Moshi takes the JSON field names from the
 * @Json annotations on the constructor parameters, and the class writes itself into an Android
 * Parcel and reads itself back. writeToParcel and the private Parcel constructor must handle the
 * same nine values in the same order. The nested ApplicationData and BCILocationTransferItem
 * values use their own parcel code.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class RetrieveLocationTransferOrderDetailsModel(
    @Json(name = "CompanyNo")
    val CompanyNo: Int? = null,

    @Json(name = "Source")
    val Source: String? =  null,

    @Json(name = "ApplicationData")
    val ApplicationData: ApplicationData? = null,

    @Json(name = "Action")
    val Action: String? =  null,

    @Json(name = "ApplicationUser")
    val ApplicationUser: String? =  null,

    @Json(name = "Device")
    val Device: String? =  null,

    @Json(name = "SystemLanguage")
    val SystemLanguage: String? =  null,

    @Json(name = "DataLanguage")
    val DataLanguage: String? =  null,

    @Json(name = "BCILocationTransfer")
    val BCILocationTransfer: BCILocationTransferItem? = null
) : Parcelable {
    // Each nullable value is preceded by a 0/1 presence flag, mirroring writeToParcel.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else com.valleno.ewarehouse.data.models.ApplicationData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else BCILocationTransferItem.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Writes the fields in declaration order. Reordering any line here without changing the Parcel
     * constructor to match shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Parcel has no null Int, so a null CompanyNo writes only 0, while a CompanyNo of 5
        // writes 1 and then 5.
        if (CompanyNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(CompanyNo)
        }
        parcel.writeString(Source)
        // The nested object is written inline after its flag and is read back through its own
        // CREATOR.
        if (ApplicationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ApplicationData.writeToParcel(parcel, flags)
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
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static Parcelable creator. newArray returns
     * size empty slots.
     */
    companion object CREATOR : Parcelable.Creator<RetrieveLocationTransferOrderDetailsModel> {
        override fun createFromParcel(parcel: Parcel): RetrieveLocationTransferOrderDetailsModel {
            return RetrieveLocationTransferOrderDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<RetrieveLocationTransferOrderDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
