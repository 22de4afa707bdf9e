/*
 * Holds one page of warehouse entries, read from JSON by Moshi field names and passed between
 * Android components as a Parcel. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them. Each nullable value is preceded by an int flag, 0 for null and 1 for
 * present. The list writes its size, then a flag per entry, and delegates each entry to
 * ServiceCentersItem's own write and CREATOR, so those two must match as well.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class WarehouseListResponse(
  @Json(name = "pageNo")
  val pageNo: Int? = null,
  @Json(name = "pageSize")
  val pageSize: Int? = null,
  @Json(name = "serviceCenters")
  val serviceCenters: MutableList<ServiceCentersItem?>? = null,
  @Json(name = "totalCount")
  val totalCount: Int? = null
) : Parcelable {
  /**
   * A 0 flag yields null without reading any value; for example, pageNo = 3 is written as 1, 3 and
   * read back as 3.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
    parcel.readInt().let {
      if (it == 0) null
      else ArrayList<ServiceCentersItem?>().apply {
        repeat(parcel.readInt()) {
          // A 0 flag adds a null entry so list positions are kept; otherwise the entry reads its
          // own fields from the same parcel.
          add(parcel.readInt().let { if (it == 0) null else ServiceCentersItem.CREATOR.createFromParcel(parcel) })
        }
      }
    },
    parcel.readInt().let { if (it == 0) null else parcel.readInt() })

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (pageNo == null)
      parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      parcel.writeInt(pageNo)
    }
    if (pageSize == null)
      parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      parcel.writeInt(pageSize)
    }
    if (serviceCenters == null)
      parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      // The size goes before the entries so the reader's repeat knows how many flag-and-entry
      // groups follow.
      parcel.writeInt(serviceCenters.size)
      serviceCenters.forEach {
        if (it == null)
          parcel.writeInt(0)
        else {
          parcel.writeInt(1)
          it.writeToParcel(parcel, flags)
        }
      }
    }
    if (totalCount == null)
      parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      parcel.writeInt(totalCount)
    }
  }

  override fun describeContents() = 0

  data class ServiceCentersItem(
    @Json(name = "defaultWareHouse")
    val defaultWareHouse: String? = null,
    @Json(name = "address")
    val address: Any? = null,
    @Json(name = "wareHouseDesc")
    val wareHouseDesc: String? = null,
    @Json(name = "defaultCompany")
    val defaultCompany: Any? = null,
    @Json(name = "callFrom")
    val callFrom: Any? = null,
    @Json(name = "company")
    val company: String? = null,
    @Json(name = "selected")
    val selected: Boolean? = null,
    @Json(name = "wareHouse")
    val wareHouse: String? = null,

    var isChecked : Boolean = false
  ) : Parcelable {

    /**
     * Argument order mirrors writeToParcel below; readValue uses this class's loader for the
     * fields typed Any.
     */
    constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readValue(ServiceCentersItem::class.java.classLoader),
      parcel.readString(),
      parcel.readValue(ServiceCentersItem::class.java.classLoader),
      parcel.readValue(ServiceCentersItem::class.java.classLoader),
      parcel.readString(),
      parcel.run {
        // selected is written as a presence flag followed by 1 for true or 0 for false; when it is
        // null, only the flag is written.
        if (readInt() == 0) null
        else readInt() != 0
      },
      parcel.readString(), parcel.readInt() != 0)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(defaultWareHouse)
      parcel.writeValue(address)
      parcel.writeString(wareHouseDesc)
      parcel.writeValue(defaultCompany)
      parcel.writeValue(callFrom)
      parcel.writeString(company)
      parcel.writeInt(if (selected == null) 0 else 1)
      selected?.let {
        parcel.writeInt(
          if (it) 1
          else 0
        )
      }
      parcel.writeString(wareHouse)
      // isChecked has no Json name but is still written to the parcel, as the last int.
      parcel.writeInt(if (isChecked) 1 else 0)
    }

    /**
     * Android finds the Parcelable CREATOR through this named companion.
     */
    companion object CREATOR : Parcelable.Creator<ServiceCentersItem> {
      override fun createFromParcel(parcel: Parcel): ServiceCentersItem {
        return ServiceCentersItem(parcel)
      }

      override fun newArray(size: Int): Array<ServiceCentersItem?> {
        return arrayOfNulls(size)
      }
    }
  }

  companion object CREATOR : Parcelable.Creator<WarehouseListResponse> {
    override fun createFromParcel(parcel: Parcel): WarehouseListResponse {
      return WarehouseListResponse(parcel)
    }

    override fun newArray(size: Int): Array<WarehouseListResponse?> {
      return arrayOfNulls(size)
    }
  }
}
