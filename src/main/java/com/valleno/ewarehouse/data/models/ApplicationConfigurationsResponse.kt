/*
 * Wraps the list of configuration items found under the applicationConfigurations JSON key. The
 * list is parcelled as a typed list, and ApplicationConfigurationsItem.CREATOR serialises each
 * element.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ApplicationConfigurationsResponse(

        @Json(name="applicationConfigurations")
	var applicationConfigurations: MutableList<ApplicationConfigurationsItem> = mutableListOf()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ApplicationConfigurationsResponse> {
        override fun createFromParcel(parcel: Parcel): ApplicationConfigurationsResponse {
            return ApplicationConfigurationsResponse(parcel)
        }

        override fun newArray(size: Int): Array<ApplicationConfigurationsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(applicationConfigurations)
    }

    /**
     * The field is non-null, so writeToParcel always writes a list; createTypedArrayList therefore
     * never returns null here, and an empty list round-trips as an empty list.
     */
    private constructor(parcel : Parcel): this(parcel.createTypedArrayList(ApplicationConfigurationsItem.CREATOR)!!)

}
