@file:JvmName("WarehouseListViewModelKt")

package com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel

import androidx.lifecycle.MutableLiveData

/*
* variable companyId holds the selected company id, shared by all WarehouseListViewModel instances
*
* */
internal val companyId = MutableLiveData<String>()
