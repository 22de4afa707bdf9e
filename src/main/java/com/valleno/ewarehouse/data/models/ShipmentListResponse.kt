/*
 * Describes one shipment row: order, customer, date, picked-parts and weight values are all kept
 * as strings, plus a mutable isChecked flag. Here the Moshi annotations sit on the backing fields.
 * The Parcelable code writes the eight strings and then the flag, and reads them back in that same
 * order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ShipmentListResponse(

    @field:Json(name = "orderNo")
    val orderNo: String? = null,

    @field:Json(name = "set")
    val set: String? = null,

    @field:Json(name = "origin")
    val origin: String? = null,

    @field:Json(name = "customer")
    val customer: String? =  null,

    @field:Json(name = "orderDate")
    val orderDate: String? = null,

    @field:Json(name = "totalPartsPicked")
    val totalPartsPicked: String? = null,

    @field:Json(name = "weight")
    val weight: String? = null,

    @field:Json(name = "weightUnit")
    val weightUnit: String? = null,

    var isChecked: Boolean = false
) : Parcelable {
    /**
     * No presence flags are needed because readString returns null for a string written as null.
     * The trailing int becomes the Boolean.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(set)
        parcel.writeString(origin)
        parcel.writeString(customer)
        parcel.writeString(orderDate)
        parcel.writeString(totalPartsPicked)
        parcel.writeString(weight)
        parcel.writeString(weightUnit)
        // The Boolean is stored as an int: true writes 1, which reads back as 1 != 0, giving true.
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShipmentListResponse> {
        override fun createFromParcel(parcel: Parcel): ShipmentListResponse {
            return ShipmentListResponse(parcel)
        }

        override fun newArray(size: Int): Array<ShipmentListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
