/*
 * Carries four required strings. The class parcels them by writing each one in declaration order
 * and reading them back in the same order.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

data class ApplicationData(val Culture: String,
                           val TenantCode: String,
                           val TransactionTypeId: String,
                           val UserId: String) : Parcelable {

    /**
     * Each read uses !!, so a parcel holding a null string in any slot throws NullPointerException
     * during reconstruction instead of producing an instance.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * The write order here must stay aligned with the read order in the private constructor, or
     * the fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Culture)
        parcel.writeString(TenantCode)
        parcel.writeString(TransactionTypeId)
        parcel.writeString(UserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationData> {
        override fun createFromParcel(parcel: Parcel): ApplicationData {
            return ApplicationData(parcel)
        }

        override fun newArray(size: Int): Array<ApplicationData?> {
            return arrayOfNulls(size)
        }
    }
}
