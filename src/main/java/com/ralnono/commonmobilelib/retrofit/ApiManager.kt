/*
 * Runs the network connection test and reports the outcome to a caller-supplied ICallBackHelper as
 * a HashMap with the keys RespCode, Status, ErrMsg, ShowPopUp and SetUpNoMsg, plus DataObj on
 * success. connectionTest gets the shared Retrofit from ApiClient, builds the service and posts a
 * request carrying GlobalVariables.product. The call is enqueued, so the result arrives later
 * through onResponse or onFailure. Success, HTTP errors, transport failures and setup exceptions
 * each end by passing a map from getCallBackResponse to callBack.
 */
package com.ralnono.commonmobilelib.retrofit

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.LogConstants.LOG_LEVEL
import com.ralnono.commonmobilelib.LogConstants.LOG_SEVERITY
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder

import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object ApiManager {

    /**
     * Test Connection Api -> POST
     * Request -> requires TestNetworkConnectionReq object
     * Response -> passes a result map to successCallBack
     */
    fun connectionTest(inspectionDataHolder: InspectionDataHolder, successCallBack: ICallBackHelper?){

        try {

            // getClient builds Retrofit on first use, and the !! turns a null return into an
            // exception that the catch below reports.
            val retrofit: Retrofit =ApiClient.getClient()!!
            val myInterface = retrofit.create(ApiInterface::class.java)

            // Only product is set, and the Gson converter serializes this object as the JSON
            // request body.
            val request = TestNetworkConnectionReq(product = GlobalVariables.product)

            // Retrofit resolves this @Url value against ApiClient's base URL, and an absolute URL
            // replaces the base entirely.
            val call: Call<ArrayList<TestNetworkConnectionResp>> = myInterface.testConnectionApi(
                listUrl = GlobalVariables.baseUrlTestConnection, request = request)

            if (call != null) {
                // enqueue sends the request asynchronously, and on Android Retrofit delivers
                // onResponse and onFailure on the main thread.
                call.enqueue(
                    object : Callback<ArrayList<TestNetworkConnectionResp>> {
                        override fun onResponse(
                            call: Call<ArrayList<TestNetworkConnectionResp>>,
                            response: Response<ArrayList<TestNetworkConnectionResp>>,
                        ) {
                            val respCode = response.code()
                            // Only 200 counts as success, so any other status, even a 2xx such as
                            // 201, takes the else branch.
                            when (respCode) {
                                HttpURLConnection.HTTP_OK -> {
                                    val responseBody = response.body()
                                    // A 200 response with a null body is reported as a failure,
                                    // since the outer catch does not apply inside the callback.
                                    if (responseBody == null) {
                                        successCallBack!!.callBack(getCallBackResponse(respCode, false, response.message(), true, true))
                                        return
                                    }
                                    // The success map has Status true, an empty ErrMsg, both popup
                                    // flags false and the response list under DataObj.
                                    successCallBack!!.callBack(getCallBackResponse(respCode, true, "",false, false, responseBody))

                                    return
                                }
                                else -> {
                                    // For example, a 404 gives RespCode 404, Status false, the
                                    // HTTP reason phrase as ErrMsg, and ShowPopUp and SetUpNoMsg
                                    // true.
                                    successCallBack!!.callBack(getCallBackResponse(respCode, false, response.message(), true, true))
                                }
                            }
                        }

                        override fun onFailure(call: Call<ArrayList<TestNetworkConnectionResp>>, t: Throwable) {
                            // RespCode 0 marks a network or transport failure, as opposed to an
                            // HTTP status. A throwable without a message yields an empty ErrMsg.
                            successCallBack!!.callBack(getCallBackResponse(0, false, t.message ?: "", true, true))
                        }

                    }
                )
            }

        }
        catch (e:java.lang.Exception){

            // Setup failures use the RespCode 0 shape from onFailure, but with an empty ErrMsg.
            successCallBack!!.callBack(getCallBackResponse(0, false, "", true, true))

            e.printStackTrace()
            // The exception is also logged at error level with high severity, using the context
            // and utility model held in GlobalVariables.
            EETLog.error(
                GlobalVariables.contextGlobal,
                LogConstants.logDetails(
                    e,
                    LOG_LEVEL.ERROR.toString(),
                    LOG_SEVERITY.HIGH.toString()
                ),

                "commonMobileLib", GlobalVariables.utilityGlobalModel!!
            )

        }
    }

    /**
     * Builds the common result map, and the overload below differs only in adding DataObj.
     */
    private fun getCallBackResponse(respCode:Int, status:Boolean, errMsg:String, showPopUp:Boolean, setUpNoMsg:Boolean):HashMap<String, Any>?{

        val callBackDict = HashMap<String, Any>()
        try {

            callBackDict["RespCode"] = respCode
            callBackDict["Status"] = status
            callBackDict["ErrMsg"] = errMsg
            callBackDict["ShowPopUp"] = showPopUp
            callBackDict["SetUpNoMsg"] = setUpNoMsg

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            EETLog.error(
                GlobalVariables.contextGlobal,
                LogConstants.logDetails(
                    e,
                    LOG_LEVEL.ERROR.toString(),
                    LOG_SEVERITY.HIGH.toString()
                ),

                "commonMobileLib", GlobalVariables.utilityGlobalModel!!
            )
        }

        // The return type is nullable, but the value returned is the map created above.
        return callBackDict
    }

    private fun getCallBackResponse(respCode:Int, status:Boolean, errMsg:String, showPopUp:Boolean, setUpNoMsg:Boolean, dataObj:Any):HashMap<String, Any>?{

        val callBackDict = HashMap<String, Any>()
        try {

            callBackDict["RespCode"] = respCode
            callBackDict["Status"] = status
            callBackDict["ErrMsg"] = errMsg
            callBackDict["ShowPopUp"] = showPopUp
            callBackDict["SetUpNoMsg"] = setUpNoMsg
            // For connectionTest this is the ArrayList of TestNetworkConnectionResp taken from the
            // response body.
            callBackDict["DataObj"] = dataObj

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            EETLog.error(
                GlobalVariables.contextGlobal,
                LogConstants.logDetails(
                    e,
                    LOG_LEVEL.ERROR.toString(),
                    LOG_SEVERITY.HIGH.toString()
                ),

                "commonMobileLib", GlobalVariables.utilityGlobalModel!!
            )
        }

        return callBackDict
    }


}
