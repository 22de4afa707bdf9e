/*
 * Gson request body holding a single product string, written and read under the JSON key
 * "product".
 */
package com.raldato.einspectionplus.model.localization_data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TestNetworkConnectionReq(
    @Expose
    @SerializedName("product")
    var product: String
)
