package com.valleno.ewarehouse.ui.shipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse

/**
 * Top-level properties are process-wide state that outlives any screen, so shipment screens share
 * these flags and lists and must reset them themselves.
 */
var callBackFromScanner = false
var isNewPartScanned = false
var saveClicked = false
var shipmentRemoveSearchResultDisplayed = false
var mutableList: MutableList<ShipmentListResponse> = mutableListOf()
private val selectedShipment = MutableLiveData<ShipmentListResponse>()
var selectedSearchType = MutableLiveData<String>()
var tabSelected = MutableLiveData<String>()
/**
 * Private to this file, so only code in this file can read or change these search values.
 */
private var scannedPart = ""
private var searchedOrder = ""
private var searchedCustomer = ""
var setDefaultSearchTab = true
var searchTabList: MutableList<EnumDataItems> = mutableListOf()
var mutableOrdersList: MutableList<ShipmentOrderDetailsResponse> = mutableListOf()
