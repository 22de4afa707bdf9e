/*
 * Carries a transfer transaction's own and parent ids, warehouse and parts count, mapped by Moshi
 * from capitalised JSON keys, and makes them Parcelable for passing between Android components.
 * Each Int? goes through the Parcel as a presence flag followed by the value, and the constructor
 * reads the same sequence back in the same order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class LocationTransferTransactionData(

	@Json(name="TransactionId")
	val TransactionId: Int? = null,

	@Json(name="ParentTransactionId")
	val ParentTransactionId: Int? = null,

	@Json(name="Warehouse")
	val Warehouse: String? = null,

	@Json(name="PartsCount")
	val PartsCount: Int? = null

) : Parcelable {
	// Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readInt(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt()
	) {
	}

	/**
	 * The write order is TransactionId, ParentTransactionId, Warehouse, then PartsCount, matching
	 * the constructor. For example, TransactionId 5 with a null parent writes 1, 5, 0, then the
	 * warehouse string.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val transactionId = TransactionId
		if (transactionId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(transactionId)
		}
		val parentTransactionId = ParentTransactionId
		if (parentTransactionId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(parentTransactionId)
		}
		parcel.writeString(Warehouse)
		val partsCount = PartsCount
		if (partsCount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(partsCount)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LocationTransferTransactionData> {
		override fun createFromParcel(parcel: Parcel): LocationTransferTransactionData {
			return LocationTransferTransactionData(parcel)
		}

		override fun newArray(size: Int): Array<LocationTransferTransactionData?> {
			return arrayOfNulls(size)
		}
	}

}
