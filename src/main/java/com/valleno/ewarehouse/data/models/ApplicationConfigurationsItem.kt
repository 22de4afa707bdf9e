/*
 * Holds one configuration entry that Moshi decodes from the JSON keys named in the annotations,
 * and that can be passed between Android components as a Parcelable. writeToParcel writes all
 * thirteen fields in declaration order. The private Parcel constructor reads them back in exactly
 * that order, so the two must always be changed together. Only value is mutable after
 * construction.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ApplicationConfigurationsItem(

	@Json(name="enumData")
	val enumData: Any? = null,

	@Json(name="isEETSettings")
	val isEETSettings: Boolean? = null,

	@Json(name="description")
	val description: String? = null,

	@Json(name="tenantCode")
	val tenantCode: Any? = null,

	@Json(name="createdOn")
	val createdOn: String? = null,

	@Json(name="orderSequence")
	val orderSequence: Int? = null,

	@Json(name="groupName")
	val groupName: String? = null,

	@Json(name="modifiedOn")
	val modifiedOn: String? = null,

	@Json(name="createdBy")
	val createdBy: String? = null,

	@Json(name="modifiedBy")
	val modifiedBy: String? = null,

	@Json(name="configurationId")
	val configurationId: Int? = null,

	@Json(name="value")
	var value: String? = null,

	@Json(name="key")
	val key: String? = null
) : Parcelable {

	// Nullable Boolean/Int values are preceded by a presence flag (0 = null, 1 = present)
	private constructor(parcel: Parcel) : this(
		parcel.readValue(ApplicationConfigurationsItem::class.java.classLoader),
		if (parcel.readInt() == 0) null else parcel.readInt() != 0,
		parcel.readString(),
		parcel.readValue(ApplicationConfigurationsItem::class.java.classLoader),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		parcel.readString()
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.apply {
			// enumData and tenantCode are typed Any?, so writeValue records each runtime type
			// along with the value, and the reader needs the class loader to restore it.
			writeValue(enumData)
			// Written as a presence flag followed by the value, e.g. true becomes 1 then 1, false
			// becomes 1 then 0, and null becomes a single 0. The constructor reads the second int
			// only when the flag is non-zero.
			if (isEETSettings == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(if (isEETSettings) 1 else 0)
			}
			writeString(description)
			writeValue(tenantCode)
			writeString(createdOn)
			// Same flag scheme as above: an orderSequence of 7 is written as 1 then 7, and null is
			// written as just 0.
			if (orderSequence == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(orderSequence)
			}
			writeString(groupName)
			writeString(modifiedOn)
			writeString(createdBy)
			writeString(modifiedBy)
			if (configurationId == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(configurationId)
			}
			writeString(value)
			writeString(key)
		}
	}

	/**
	 * Android looks up CREATOR by name to rebuild instances. createFromParcel delegates to the
	 * private constructor, which consumes the fields in the order writeToParcel wrote them.
	 */
	companion object CREATOR : Parcelable.Creator<ApplicationConfigurationsItem> {
		override fun createFromParcel(parcel: Parcel): ApplicationConfigurationsItem {
			return ApplicationConfigurationsItem(parcel)
		}

		override fun newArray(size: Int): Array<ApplicationConfigurationsItem?> {
			return arrayOfNulls(size)
		}
	}
}
