package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.EnumDataItems

/**
 * These are top-level file properties, so one copy is shared across the process and survives any
 * single view model instance.
 */
private val selectedBranchTransferIssue = MutableLiveData<BranchTransferIssueListResponse>()
var branchTransferIssueRemoveSearchResultDisplayed = false
var callBackFromScanner = false
var isNewPartScanned = false
var saveClicked = false
/**
 * Shared mutable list; every reader sees the same instance, so changes made through one reference
 * show up everywhere.
 */
var mutableList: MutableList<BranchTransferIssueListResponse> = ArrayList()
var selectedSearchType = MutableLiveData<String>()
var tabSelected = MutableLiveData<String>()
private var scannedPart = ""
private var searchedOrder = ""
private var searchedCustomer = ""
/**
 * Starts true, so the default search tab is chosen until something sets this to false.
 */
var setDefaultSearchTab = true
var searchTabList: MutableList<EnumDataItems> = ArrayList()

var mutableOrdersList: MutableList<BranchTransferIssueOrderDetailsResponse> = ArrayList()
