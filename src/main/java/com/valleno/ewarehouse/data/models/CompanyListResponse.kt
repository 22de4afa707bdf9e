/*
 * Carries one company entry, its id, default company text and an untyped tenant code, mapped from
 * JSON by Moshi and moved between Android components as a Parcelable. The parcel constructor reads
 * in the same order that writeToParcel writes. isChecked has no JSON name, starts false and is
 * stored last as 1 or 0.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CompanyListResponse(
    @field:Json(name = "companyId")
    val companyId: String? = null,
    @field:Json(name = "defaultCompany")
    val defaultCompany: String? = null,
    @field:Json(name = "tenantCode")
    val tenantCode: Any? = null,
    var isChecked: Boolean = false
) : Parcelable {
    /**
     * readValue uses this class's class loader to rebuild the tenant code from the type tag that
     * writeValue stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(CompanyListResponse::class.java.classLoader),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyId)
        parcel.writeString(defaultCompany)
        // writeValue records a type tag before the value, so tenantCode may be null, a string, a
        // number or another parcel-supported type; an unsupported type makes the write throw.
        parcel.writeValue(tenantCode)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyListResponse> {
        override fun createFromParcel(parcel: Parcel): CompanyListResponse {
            return CompanyListResponse(parcel)
        }

        override fun newArray(size: Int): Array<CompanyListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
