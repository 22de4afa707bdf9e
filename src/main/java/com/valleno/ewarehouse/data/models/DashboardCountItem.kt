/*
 * Holds one dashboard tile's display and selection state, passable between Android components as a
 * Parcelable.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only count and selection are mutable after construction.
 */
@Parcelize
data class DashboardCountItem(
    val title: String,
    var count: Int,
    val id: String,
    val backgroundColor: String,
    var isSelected: Boolean,
    val iconDrawable: Int,
    val isERPParamEnabled: Boolean,
    val transactionType: String
) : Parcelable
