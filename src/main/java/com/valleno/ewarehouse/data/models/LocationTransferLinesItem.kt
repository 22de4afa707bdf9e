/*
 * Holds one location transfer line parsed from JSON and lets it travel through Android Parcels,
 * with each @Json annotation mapping a JSON key to a property. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order. Strings go through
 * writeString/readString, the Any? fields through writeValue/readValue, and the nullable
 * OrderOrigin as a 0/1 flag followed by the value. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * The quantity and rounding fields are typed Any?, so they hold whatever value is deserialised.
 * When the constructor is called without them, TransferQty and AvailableTrfQty default to 0.0 and
 * every other field to null.
 */
data class LocationTransferLinesItem(
    @Json(name = "Part")
    val Part: String? = null,
    @Json(name = "LotID")
    val LotID: String? = null,
    @Json(name = "InventoryUnit")
    val InventoryUnit: String? = null,
    @Json(name = "InventoryUnitDesc")
    val InventoryUnitDesc: String? = null,
    @Json(name = "ShipFromLocation")
    val ShipFromLocation: String? = null,
    @Json(name = "ShipToLocation")
    val ShipToLocation: String? = null,
    @Json(name = "TransferQty")
    val TransferQty: Any? = 0.0,
    @Json(name = "Warehouse")
    val Warehouse: String? = null,
    @Json(name = "OrderOrigin")
    val OrderOrigin: Int? = null,
    @Json(name = "ItemDesciption")
    val ItemDesciption: String? = null,
    @Json(name = "AvailableTrfQty")
    val AvailableTrfQty:Any? = 0.0,
    @Json(name = "RoundingFactor")
    val RoundingFactor: Any? = null,
) : Parcelable {
    /**
     * Reads fields strictly in the order writeToParcel writes them, and reads the Any? fields with
     * this class's class loader. An extra or missing read would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(LocationTransferLinesItem::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readValue(LocationTransferLinesItem::class.java.classLoader),
        parcel.readValue(LocationTransferLinesItem::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Part)
        parcel.writeString(LotID)
        parcel.writeString(InventoryUnit)
        parcel.writeString(InventoryUnitDesc)
        parcel.writeString(ShipFromLocation)
        parcel.writeString(ShipToLocation)
        // writeValue tags the value with its type so readValue can rebuild it, and it throws for
        // types a Parcel cannot write.
        parcel.writeValue(TransferQty)
        parcel.writeString(Warehouse)
        // Presence flag followed by the value, matching the reading constructor
        if (OrderOrigin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, OrderOrigin 5 writes 1 then 5, and the reader sees the non-zero flag
            // and reads 5 back.
            parcel.writeInt(OrderOrigin)
        }
        parcel.writeString(ItemDesciption)
        parcel.writeValue(AvailableTrfQty)
        parcel.writeValue(RoundingFactor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object is named CREATOR so the Android framework can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LocationTransferLinesItem> {
        override fun createFromParcel(parcel: Parcel): LocationTransferLinesItem {
            return LocationTransferLinesItem(parcel)
        }

        override fun newArray(size: Int): Array<LocationTransferLinesItem?> {
            return arrayOfNulls(size)
        }
    }
}
