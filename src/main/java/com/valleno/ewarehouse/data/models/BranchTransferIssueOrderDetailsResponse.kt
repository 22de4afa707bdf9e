/*
 * Models one line of a branch transfer issue order as read from JSON through Moshi's @Json names.
 * It also carries screen-state fields, such as checked flags, selected part code, picked quantity
 * and location with temp-prefixed copies, which have defaults and no @Json annotation. Parcelable
 * is written out by hand: writeToParcel writes every constructor property in declaration order,
 * and the private Parcel constructor reads them back in that same order. CREATOR is the entry
 * point Android uses to rebuild instances or arrays from a Parcel.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BranchTransferIssueOrderDetailsResponse(
    @Json(name = "orderType")
    val orderType: String? = null,
    @Json(name = "orderNo")
    val orderNo: String? = null,
    @Json(name = "set")
    val set: String? = null,
    @Json(name = "itemDescription")
    val itemDescription: String? = null,
    @Json(name = "item")
    var item: String? = null,
    @Json(name = "part")
    val part: String? = null,
    @Json(name = "suffix")
    val suffix: String? = null,
    @Json(name = "unit")
    val unit: String? = null,
    @Json(name = "pickedQty")
    val pickedQty: String? = null,
    @Json(name = "lot")
    val lot: String? = null,
    @Json(name = "position")
    val position: String? = null,
    @Json(name = "binLocation")
    val binLocation: String? = null,
    @Json(name = "notes")
    var notes: String? = null,
    @Json(name = "unitDesc")
    val unitDesc: String? = null,
    @Json(name = "shipmentFlag")
    val shipmentFlag: Boolean? = null,
    @Json(name = "sequenceNo")
    val sequenceNo: String? = null,
    @Json(name = "roundingFactor")
    val roundingFactor: Any? = null,
    @Json(name = "toWarehouse")
    val toWarehouse: String? = null,
    var isChecked : Boolean = false,
    var tempIsChecked : Boolean = false,
    var selectedPartCode: String = "",
    var tempSelectedPartCode: String = "",
    var tempNotes: String? = "",
    var selectedPosSpinnerPartCode:Int = 0,
    var partCodeList: List<PartCodeListResponse>? = null,
    var sameAsPartNumberChecked : Boolean = false,
    var tempSameAsPartNumberChecked : Boolean = false,
    var userClickedSameAsPartNumber : Boolean = false,
    var selectedPickedQty:String ="",
    var tempSelectedPickedQty:String ="",
    var sameAsPickedQtyChecked : Boolean = false,
    var tempSameAsPickedQtyChecked : Boolean = false,
    var userClickedSameAsPickedQty : Boolean = false,
    var sameAsLocationChecked : Boolean = false,
    var tempSameAsLocationChecked : Boolean = false,
    var userClickedSameAsLocation : Boolean = false,
    var selectedLocation:String ="",
    var tempSelectedLocation:String ="",
    var userClickedToBeShippedToggle: Boolean =false
) : Parcelable {
    // Each read fills the primary constructor parameter at the same position, so this list must
    // mirror writeToParcel exactly; inserting or reordering a field on only one side shifts every
    // later value into the wrong property. The !! reads depend on the non-null String properties
    // always having been written as actual strings.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readValue(BranchTransferIssueOrderDetailsResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            // The list arrives as a presence marker, then a count, then each element; for example,
            // a two-item list was written as 1, 2, item, item, while a null list was written as a
            // lone 0.
            val size = parcel.readInt()
            ArrayList<PartCodeListResponse>(size).apply {
                // Elements are rebuilt through PartCodeListResponse's own CREATOR, so its read
                // order must match its writeToParcel, which is called per element below.
                repeat(size) { add(PartCodeListResponse.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderType)
        parcel.writeString(orderNo)
        parcel.writeString(set)
        parcel.writeString(itemDescription)
        parcel.writeString(item)
        parcel.writeString(part)
        parcel.writeString(suffix)
        parcel.writeString(unit)
        parcel.writeString(pickedQty)
        parcel.writeString(lot)
        parcel.writeString(position)
        parcel.writeString(binLocation)
        parcel.writeString(notes)
        parcel.writeString(unitDesc)
        // Nullable values are written as a presence marker followed by the value
        if (shipmentFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // With the marker, true is written as 1,1, false as 1,0 and null as just 0, which lets
            // the reader tell null apart from false.
            parcel.writeInt(if (shipmentFlag) 1 else 0)
        }
        parcel.writeString(sequenceNo)
        // writeValue records the runtime type alongside the value, so readValue with this class's
        // class loader can restore roundingFactor despite its declared type being Any?.
        parcel.writeValue(roundingFactor)
        parcel.writeString(toWarehouse)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (tempIsChecked) 1 else 0)
        parcel.writeString(selectedPartCode)
        parcel.writeString(tempSelectedPartCode)
        parcel.writeString(tempNotes)
        // Written as a bare int with no presence marker because the property is a non-null Int.
        parcel.writeInt(selectedPosSpinnerPartCode)
        // Copied into a local val so the null check smart-casts; partCodeList is a var and cannot
        // be smart-cast directly.
        val partCodes = partCodeList
        if (partCodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(partCodes.size)
            for (partCode in partCodes) {
                // Elements are written inline with the same flags rather than through
                // writeTypedList, matching the manual read loop in the Parcel constructor.
                partCode.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (sameAsPartNumberChecked) 1 else 0)
        parcel.writeInt(if (tempSameAsPartNumberChecked) 1 else 0)
        parcel.writeInt(if (userClickedSameAsPartNumber) 1 else 0)
        parcel.writeString(selectedPickedQty)
        parcel.writeString(tempSelectedPickedQty)
        parcel.writeInt(if (sameAsPickedQtyChecked) 1 else 0)
        parcel.writeInt(if (tempSameAsPickedQtyChecked) 1 else 0)
        parcel.writeInt(if (userClickedSameAsPickedQty) 1 else 0)
        parcel.writeInt(if (sameAsLocationChecked) 1 else 0)
        parcel.writeInt(if (tempSameAsLocationChecked) 1 else 0)
        parcel.writeInt(if (userClickedSameAsLocation) 1 else 0)
        parcel.writeString(selectedLocation)
        parcel.writeString(tempSelectedLocation)
        // This is the last value written and the last one the Parcel constructor reads; a new
        // property must be added at the same position on both sides.
        parcel.writeInt(if (userClickedToBeShippedToggle) 1 else 0)
    }

    // Returning 0 declares that the parceled contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
    // unparceling.
    companion object CREATOR : Parcelable.Creator<BranchTransferIssueOrderDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): BranchTransferIssueOrderDetailsResponse {
            return BranchTransferIssueOrderDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<BranchTransferIssueOrderDetailsResponse?> {
            // Used when a Parcel reads an array of these objects; the slots start null and are
            // filled afterwards.
            return arrayOfNulls(size)
        }
    }
}
