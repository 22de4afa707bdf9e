/*
 * Sorts menu items ascending by sortOrder, casting each argument to AppMenusItem.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.data.models.ValidateAppUserResponse

class AppMenuSortOrderComparator<T> : Comparator<T> {
    /**
     * A null item or a null sortOrder sorts before any non-null value.
     */
    override fun compare(a: T?, b: T?): Int =
        compareValues(
            (a as ValidateAppUserResponse.AppMenusItem?)?.sortOrder,
            (b as ValidateAppUserResponse.AppMenusItem?)?.sortOrder
        )
}
