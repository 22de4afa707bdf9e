/*
 * Carries one receipt's order, packing slip, part and warehouse values as a Parcelable; every
 * field is required.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BCIReceipt(
    val OrderNo: String,
    val OrderOrigin: Int,
    val PackingSlipNo: String,
    val Part: String,
    val Warehouse: String,
    val VendorPart: String
): Parcelable
