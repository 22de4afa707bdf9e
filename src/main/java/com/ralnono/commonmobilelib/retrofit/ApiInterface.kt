/*
 * Declares the Retrofit endpoint for the connection test: a POST of a TestNetworkConnectionReq
 * body to a URL given per call, answered with a list of responses.
 */
package com.ralnono.commonmobilelib.retrofit

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {

    //listUrl is the complete URL
    @POST
    fun testConnectionApi(
        @Url listUrl: String,
        @Body request: TestNetworkConnectionReq): Call<ArrayList<TestNetworkConnectionResp>>

}
