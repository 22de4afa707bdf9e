/*
 * Callback for a shipment tab click, handing over the tab's enum key and the shipment list data.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ShipmentListResponse

interface OnShipmentTabClickListener {
        fun onTabClick(tabUniqueKey: EnumDataItems, _data: ShipmentListResponse)
    }
