package com.valleno.ewarehouse.ui.purchase_receiving.viewmodel

import com.valleno.ewarehouse.data.models.MultipleScanModel

/**
 * File-level state shared by every caller in the process and never reset here, so it outlives any
 * single screen.
 */
var isConfirmItemButtonVisible : Boolean = false
var mutableList : MutableList<MultipleScanModel> = mutableListOf()
