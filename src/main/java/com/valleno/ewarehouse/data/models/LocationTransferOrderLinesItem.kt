/*
 * Holds one location transfer order line mapped from JSON keys by Moshi, plus two client-side
 * fields for selection and confirmed quantity, and makes it Parcelable so it can pass between
 * Android components. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must agree field for field on order and encoding.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class LocationTransferOrderLinesItem(

	@Json(name="warehouse")
	val warehouse: String? = null,

	@Json(name="fromLocation")
	val fromLocation: String? = null,

	@Json(name="item")
	val item: String? = null,

	@Json(name="itemDesciption")
	val itemDesciption: String? = null,

	@Json(name="orderOrigin")
	val orderOrigin : Int? = null,

	@Json(name="inventoryUnit")
	val inventoryUnit: String? = null,

	@Json(name="inventoryUnitDesc")
	val inventoryUnitDesc: String? = null,

	@Json(name="roundingFactor")
	val roundingFactor : Double? = null,

	@Json(name="lotID")
	val lotID: String? = null,

	//field for transfer
	@Json(name="availableTrfQty")
	var availableTrfQty: Double? = null,

	var isSelected: Boolean = false,

	var trfQtyConfirmed: Double? = 1.0

) : Parcelable {
	// Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readInt() != 0,
		if (parcel.readInt() == 0) null else parcel.readDouble()
	) {
	}

	/**
	 * Writes fields in exactly the order the Parcel constructor reads them, so adding, removing or
	 * reordering a field here without the same change there misaligns every later read.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(warehouse)
		parcel.writeString(fromLocation)
		parcel.writeString(item)
		parcel.writeString(itemDesciption)
		// Copied into a local so the null check smart-casts it, because writeInt needs a non-null
		// Int.
		val orderOrigin = this.orderOrigin
		if (orderOrigin == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(orderOrigin)
		}
		parcel.writeString(inventoryUnit)
		parcel.writeString(inventoryUnitDesc)
		val roundingFactor = this.roundingFactor
		if (roundingFactor == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(roundingFactor)
		}
		parcel.writeString(lotID)
		val availableTrfQty = this.availableTrfQty
		if (availableTrfQty == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(availableTrfQty)
		}
		// The Boolean is stored as an Int, 1 for true and 0 for false, and is read back as
		// readInt() != 0.
		parcel.writeInt(if (isSelected) 1 else 0)
		// A null trfQtyConfirmed writes only the flag 0, and the constructor then passes null
		// rather than falling back to the 1.0 default.
		val trfQtyConfirmed = this.trfQtyConfirmed
		if (trfQtyConfirmed == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(trfQtyConfirmed)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android rebuilds Parcelable instances through a static field named CREATOR, and naming the
	 * companion CREATOR provides it.
	 */
	companion object CREATOR : Parcelable.Creator<LocationTransferOrderLinesItem> {
		override fun createFromParcel(parcel: Parcel): LocationTransferOrderLinesItem {
			return LocationTransferOrderLinesItem(parcel)
		}

		override fun newArray(size: Int): Array<LocationTransferOrderLinesItem?> {
			return arrayOfNulls(size)
		}
	}

}
