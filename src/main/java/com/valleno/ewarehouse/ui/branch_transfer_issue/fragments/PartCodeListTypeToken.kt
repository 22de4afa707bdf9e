package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.google.gson.reflect.TypeToken

// Gson type token for a list of part codes.
class PartCodeListTypeToken : TypeToken<MutableList<PartCodeListResponse>>() {}
