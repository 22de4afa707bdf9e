package com.valleno.ewarehouse.ui.location_transfer.viewmodel

import com.valleno.ewarehouse.data.models.MultipleLocationTransferScanModel

/**
 * Top-level, so this list outlives any single view model instance.
 */
var mutableList = mutableListOf<MultipleLocationTransferScanModel>()

var locationFragmentOpenedFromHome = false
