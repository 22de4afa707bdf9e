package com.raldato.einspectionplus.model.localization_data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One check of the eTools connection test reply, as Gson reads it.
 */
class TestNetworkConnectionResp(
    @Expose @SerializedName("description") var description: String? = null,
    @Expose @SerializedName("status") var status: String? = null,
    @Expose @SerializedName("startTime") var startTime: String? = null,
    @Expose @SerializedName("endTime") var endTime: String? = null,
    @Expose @SerializedName("duration") var duration: String? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("genericMessage") var genericMessage: String? = null,
    @Expose @SerializedName("url") var url: String? = null
)
