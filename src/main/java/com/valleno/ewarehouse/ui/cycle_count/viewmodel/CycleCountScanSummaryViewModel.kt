package com.valleno.ewarehouse.ui.cycle_count.viewmodel

import com.valleno.ewarehouse.data.models.MultipleCycleCountScanModel

/**
 * File-level list shared by all users of this package.
 */
var mutableList: MutableList<MultipleCycleCountScanModel> = mutableListOf()
