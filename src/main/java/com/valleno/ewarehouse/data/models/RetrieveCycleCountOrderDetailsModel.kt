/*
 * Carries a company number, source, action, user, device and language strings, a nested
 * ApplicationData and a nested BCICycleCountItem, plus an order-creation flag, with Moshi mapping
 * the JSON keys. It can be written to and restored from an Android Parcel. Nullable Ints and both
 * nested objects get an int presence flag (0 null, 1 present) before their data. The nested
 * objects write their fields inline through their own writeToParcel, so the reader must call the
 * matching CREATOR at exactly the same point in the stream.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RetrieveCycleCountOrderDetailsModel(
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

    @Json(name = "BCICycleCount")
    val BCICycleCount: BCICycleCountItem? = null,

    @Json(name = "AllowCCOrderCreation")
    val AllowCCOrderCreation: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (CompanyNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(CompanyNo)
        }
        parcel.writeString(Source)
        if (ApplicationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // No class name is stored with the nested object, because it is written inline rather
            // than through writeParcelable. The reader therefore relies on position alone.
            ApplicationData.writeToParcel(parcel, flags)
        }
        parcel.writeString(Action)
        parcel.writeString(ApplicationUser)
        parcel.writeString(Device)
        parcel.writeString(SystemLanguage)
        parcel.writeString(DataLanguage)
        if (BCICycleCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            BCICycleCount.writeToParcel(parcel, flags)
        }
        // The default is 0, but null can still arrive from JSON or a caller, so this field keeps
        // its flag. A value of 0 writes 1 then 0.
        if (AllowCCOrderCreation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(AllowCCOrderCreation)
        }
    }

    /**
     * Nothing here involves file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetrieveCycleCountOrderDetailsModel> {
        /**
         * A flag of 1 hands the parcel to the nested CREATOR. That CREATOR must read back exactly
         * what the nested writeToParcel wrote, or every later field is misread.
         */
        override fun createFromParcel(parcel: Parcel): RetrieveCycleCountOrderDetailsModel {
            // Each nullable value is preceded by a presence flag (0 = null)
            return RetrieveCycleCountOrderDetailsModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else com.valleno.ewarehouse.data.models.ApplicationData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else BCICycleCountItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Parcel uses this to build typed arrays; the slots start null.
         */
        override fun newArray(size: Int): Array<RetrieveCycleCountOrderDetailsModel?> {
            return arrayOfNulls(size)
        }
    }


}
