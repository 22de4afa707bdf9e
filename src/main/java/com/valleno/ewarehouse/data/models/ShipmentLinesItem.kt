package com.valleno.ewarehouse.data.models

/**
 * One shipment line as sent in BCIShipmentConfirm (shipment and branch transfer issue confirm) and
 * as read back in GetFailedTransactionDetailsResponse.shipmentLines: one class under both names.
 */
typealias ShipmentLinesItem = GetFailedTransactionDetailsResponse.ShipmentLinesItem
