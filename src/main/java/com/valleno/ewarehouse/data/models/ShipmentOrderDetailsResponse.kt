/*
 * Carries one shipment order line as decoded by Moshi, plus mutable on-screen selection state, and
 * lets the whole record cross Android component boundaries as a Parcel. The annotated fields
 * mirror JSON keys of the same names. The remaining fields have defaults, so a record built
 * without them starts unchecked with empty selections. writeToParcel flattens every property in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property,
 * including the var selection and temp fields, so two records for the same order line compare
 * unequal once their on-screen state differs.
 */
data class ShipmentOrderDetailsResponse (
    @field:Json(name = "orderType") @param:Json(name = "orderType")
    val orderType: String? = null,
    @field:Json(name = "orderNo") @param:Json(name = "orderNo")
    val orderNo: String? = null,
    @field:Json(name = "set") @param:Json(name = "set")
    val set: String? = null,
    @field:Json(name = "itemDescription") @param:Json(name = "itemDescription")
    val itemDescription: String? = null,
    @field:Json(name = "item") @param:Json(name = "item")
    var item: String? = null,
    @field:Json(name = "part") @param:Json(name = "part")
    val part: String? = null,
    @field:Json(name = "suffix") @param:Json(name = "suffix")
    val suffix: String? = null,
    @field:Json(name = "unit") @param:Json(name = "unit")
    val unit: String? = null,
    @field:Json(name = "pickedQty") @param:Json(name = "pickedQty")
    val pickedQty: String? = null,
    @field:Json(name = "lot") @param:Json(name = "lot")
    val lot: String? = null,
    @field:Json(name = "position") @param:Json(name = "position")
    val position: String? = null,
    @field:Json(name = "binLocation") @param:Json(name = "binLocation")
    val binLocation: String? = null,
    @field:Json(name = "notes") @param:Json(name = "notes")
    var notes: String? = null,
    @field:Json(name = "unitDesc") @param:Json(name = "unitDesc")
    val unitDesc: String? = null,
    @field:Json(name = "shipmentFlag") @param:Json(name = "shipmentFlag")
    val shipmentFlag: Boolean? = null,
    @field:Json(name = "sequenceNo") @param:Json(name = "sequenceNo")
    val sequenceNo: String? = null,
    @field:Json(name = "roundingFactor") @param:Json(name = "roundingFactor")
    val roundingFactor: Any? = null,
    @field:Json(name = "toWarehouse") @param:Json(name = "toWarehouse")
    val toWarehouse: String? = null,
    var isChecked: Boolean = false,
    var tempIsChecked: Boolean = false,
    var selectedPartCode: String = "",    // Persisted partCode (string value)
    var tempSelectedPartCode: String = "", // Temporary partCode
    var tempNotes: String? = "", // Temporary notes
    var selectedPosSpinnerPartCode: Int = 0,
    var partCodeList: List<PartCodeListResponse>? = null,
    var sameAsPartNumberChecked:Boolean =false,
    var tempSameAsPartNumberChecked: Boolean = false,
    var userClickedSameAsPartNumber: Boolean = false,
    var selectedPickedQty: String = "",
    var tempSelectedPickedQty: String = "",
    var sameAsPickedQtyChecked: Boolean = false,
    var tempSameAsPickedQtyChecked: Boolean = false,
    var userClickedSameAsPickedQty: Boolean = false,
    var sameAsLocationChecked: Boolean = false,
    var tempSameAsLocationChecked: Boolean = false,
    var userClickedSameAsLocation: Boolean = false,
    var selectedLocation: String = "",
    var tempSelectedLocation: String = "",
    var userClickedToBeShippedToggle: Boolean = false
): Parcelable {
    // Rebuilds a record by reading values positionally, in the exact order writeToParcel writes
    // them. Adding, removing or reordering a property must change both places together, or every
    // later value shifts into the wrong parameter. Non-null String properties fall back to an
    // empty string if the parcel yields null, while tempNotes keeps a null.
    constructor(parcel: Parcel) : this(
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
        // Null marker followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readValue(ShipmentOrderDetailsResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        // Null marker, then size and the items
        if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            // Each item is read through PartCodeListResponse's own creator, matching the per-item
            // writeToParcel call on the writing side. A list of two items was written as 1, 2 and
            // then two item bodies, so List(2) runs this twice.
            PartCodeListResponse.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0
    ) {
    }

    // Writes the server fields first and the selection state after them. Booleans become 1 or 0
    // ints, and flags is passed on unchanged to each part-code item.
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
        // A nullable Boolean takes a presence marker: null writes only 0, false writes 1 then 0,
        // and true writes 1 then 1, which the constructor decodes back into null, false or true.
        if (shipmentFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (shipmentFlag) 1 else 0)
        }
        parcel.writeString(sequenceNo)
        // roundingFactor has type Any?, so writeValue records a type tag with the value, and the
        // reader needs this class's class loader to restore it. A value of a type Parcel cannot
        // write makes writeValue throw.
        parcel.writeValue(roundingFactor)
        parcel.writeString(toWarehouse)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (tempIsChecked) 1 else 0)
        parcel.writeString(selectedPartCode)
        parcel.writeString(tempSelectedPartCode)
        parcel.writeString(tempNotes)
        parcel.writeInt(selectedPosSpinnerPartCode)
        // Copied into a local val because the property is a mutable var; this lets the null check
        // smart-cast and keeps the size and the items drawn from one list.
        val partCodeList = this.partCodeList
        if (partCodeList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 and then 0, so it comes back as an empty list, not as null.
            parcel.writeInt(partCodeList.size)
            for (partCode in partCodeList) {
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
        parcel.writeInt(if (userClickedToBeShippedToggle) 1 else 0)
    }

    // Zero means the flattened form holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The Android framework looks up this CREATOR to unparcel the class, and the constructor above
    // does the actual reading.
    companion object CREATOR : Parcelable.Creator<ShipmentOrderDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): ShipmentOrderDetailsResponse {
            return ShipmentOrderDetailsResponse(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ShipmentOrderDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
