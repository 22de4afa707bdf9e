/*
 * Holds a request to confirm a cycle count transaction. Moshi maps its properties to JSON keys,
 * and Android can pass it through a Parcel. writeToParcel must write the fields in exactly the
 * order the private constructor reads them. Each nullable Int or nested Parcelable is preceded by
 * an int flag: 0 for null, 1 for present. Strings are written without a flag because Parcel's
 * writeString and readString already handle null. Android uses CREATOR to rebuild instances.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property defaults to null, so callers can build a request that sets only the fields they
 * need.
 */
data class ConfirmCycleCountTransactionModel(
    @Json(name = "CompanyNo") val CompanyNo: Int? = null,
    @Json(name = "Source") val Source: String? = null,
    @Json(name = "ApplicationData") val applicationData: ApplicationData? = null,
    @Json(name = "Action") val Action: String? = null,
    @Json(name = "ApplicationUser") val ApplicationUser: String? = null,
    @Json(name = "Device") val Device: String? = null,
    @Json(name = "SystemLanguage") val SystemLanguage: String? = null,
    @Json(name = "DataLanguage") val DataLanguage: String? = null,
    @Json(name = "BCICycleCount") val BCICycleCount: BCICycleCountConfirm? = null,
    @Json(name = "TransactionData") val TransactionData: CycleCountTransactionData? = null,
    @Json(name = "AllowCCOrderCreation") val AllowCCOrderCreation:
    Int? = null
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag in the parcel
    private constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        if (source.readInt() == 0) null else ApplicationData.CREATOR.createFromParcel(source),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else BCICycleCountConfirm.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else CycleCountTransactionData.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Any property that is added, removed or reordered needs the same change in the private
     * constructor; otherwise every later read lands on the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (CompanyNo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // A smart cast lets the non-null Int be written after its flag; for example,
                // CompanyNo 7 writes 1 then 7, while null writes only 0.
                writeInt(CompanyNo)
            }
            writeString(Source)
            if (applicationData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes its own fields inline into this same parcel, so the
                // constructor must call ApplicationData.CREATOR at exactly this position.
                applicationData.writeToParcel(this, flags)
            }
            writeString(Action)
            writeString(ApplicationUser)
            writeString(Device)
            writeString(SystemLanguage)
            writeString(DataLanguage)
            if (BCICycleCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                BCICycleCount.writeToParcel(this, flags)
            }
            if (TransactionData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                TransactionData.writeToParcel(this, flags)
            }
            if (AllowCCOrderCreation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(AllowCCOrderCreation)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmCycleCountTransactionModel> = object :
            Parcelable.Creator<ConfirmCycleCountTransactionModel> {
            override fun createFromParcel(source: Parcel): ConfirmCycleCountTransactionModel =
                ConfirmCycleCountTransactionModel(source)

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<ConfirmCycleCountTransactionModel?> =
                arrayOfNulls(size)
        }
    }
}
