/*
 * Carries one branch transfer issue order row, mapped from JSON by Moshi and moved between Android
 * components as a Parcelable. Its order, set, origin, customer, date, picked-parts and weight
 * fields are all nullable text. isChecked has no Json annotation and starts false. Unlike the
 * other fields it is mutable, and it still travels through the parcel. writeToParcel and the
 * parcel constructor share one fixed field order, and CREATOR hands unparcelling to that
 * constructor.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BranchTransferIssueListResponse(
    @field:Json(name = "orderNo")
    val orderNo: String? = null,
    @field:Json(name = "set")
    val set: String? = null,
    @field:Json(name = "origin")
    val origin: String? = null,
    @field:Json(name = "customer")
    val customer: String? = null,
    @field:Json(name = "orderDate")
    val orderDate: String? = null,
    @field:Json(name = "totalPartsPicked")
    val totalPartsPicked: String? = null,
    @field:Json(name = "weight")
    val weight: String? = null,
    @field:Json(name = "weightUnit")
    val weightUnit: String? = null,
    var isChecked: Boolean = false,

    ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    /**
     * The eight strings go out in constructor order. Adding, removing or reordering a field here
     * without the same change in the parcel constructor shifts every later read onto the wrong
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(set)
        parcel.writeString(origin)
        parcel.writeString(customer)
        parcel.writeString(orderDate)
        parcel.writeString(totalPartsPicked)
        parcel.writeString(weight)
        parcel.writeString(weightUnit)
        // The flag is stored as an int, 1 for true and 0 for false, and the constructor reads any
        // nonzero value back as true.
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchTransferIssueListResponse> {
        override fun createFromParcel(parcel: Parcel): BranchTransferIssueListResponse {
            return BranchTransferIssueListResponse(parcel)
        }

        override fun newArray(size: Int): Array<BranchTransferIssueListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
