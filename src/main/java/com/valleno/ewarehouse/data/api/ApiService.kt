/*
 * Declares the Retrofit endpoints the app calls on its warehouse service. Each one is a suspend
 * POST whose relative path is resolved against the base URL that RetrofitAPI reads from
 * preferences, and Moshi converts the bodies and results. The sign-in and setup calls send only a
 * body, while all the others also take the caller's token and send it as the Authorization header.
 * Each call returns Retrofit's Response, so a non-2xx reply comes back as a result with a null
 * body instead of throwing, while network failures and timeouts surface as exceptions. Most
 * requests send a string map, and the retrieve and confirm calls send typed models.
 */
package com.valleno.ewarehouse.data.api

import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.ConfirmBranchTransferIssueResponse
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionResponse
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ConfirmShipmentResponse
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.CycleCountOrderDetailsResponse
import com.valleno.ewarehouse.data.models.DashboardResponse
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.GetAppVersionsResponse
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.models.LocationTransferOrderDetailsResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.ReceivedTransactionResponse
import com.valleno.ewarehouse.data.models.ResetPasswordResponse
import com.valleno.ewarehouse.data.models.RetrieveCycleCountOrderDetailsModel
import com.valleno.ewarehouse.data.models.RetrieveLocationTransferOrderDetailsModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.data.models.TransactionHistoryResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    @POST("User/GetADEnvironment")
    suspend fun getAdEnvironment(
        @Body params: Map<String, String?>?
    ): Response<GetADEnvironmentResponse?>

    /**
     * Sends the credentials carried in ValidateAppUserModel without a token header.
     */
    @POST("User/ValidateAppUser")
    suspend fun validateAppUser(
        @Body params: ValidateAppUserModel?
    ): Response<ValidateAppUserResponse?>

    /**
     * Returns the token string that later calls pass as their jwt argument. RetrofitAPI's
     * interceptor matches this path's last segment, generateJwtToken, case-sensitively. Any
     * non-200 reply to it clears stored preferences and restarts at LoginActivity, so renaming
     * this path would turn that off.
     */
    @POST("User/generateJwtToken")
    suspend fun generateJWTToken(@Body params: Map<String, String?>?): Response<String?>

    /**
     * This call is sent without a token, so version data can be read before sign-in.
     */
    @POST("AppConfig/GetAppVersions")
    suspend fun getAppVersions(
        @Body params: Map<String,String?>?
    ): Response<GetAppVersionsResponse?>

    /**
     * The reply is decoded as a bare JSON array of language resources, and no token header is
     * sent.
     */
    @POST("Localization/GetLocalizationData")
    suspend fun getLocalizationData(
        @Body params: Map<String, String?>?
    ): Response<List<LanguageResourceResponse>>

    /**
     * From here on, each call takes a jwt and sends it unchanged as the Authorization header.
     * Retrofit omits a header whose value is null, so such a call goes out unauthenticated, and
     * RetrofitAPI logs the resulting 401.
     */
    @POST("AppConfig/GetAppConfigForComp")
    suspend fun getCompanyAppConfig(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<ApplicationConfigurationsResponse>

    @POST("ComServCentr/GetCompanyByUser")
    suspend fun getCompanyList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<CompanyListResponse>>

    /**
     * Unlike the company list, the warehouse reply is decoded as one WarehouseListResponse object
     * rather than an array.
     */
    @POST("ComServCentr/GetWareHouseByUser")
    suspend fun getWarehouseList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<WarehouseListResponse>

    /**
     * PurchaseReceiving, Shipment, BranchTransferIssue, BranchTransferReceipt, LocationTransfer
     * and CycleCount each have their own part lookup path. All of them decode into
     * PartCodeListResponse lists, so a change to that model affects every one.
     */
    @POST("PurchaseReceiving/GetPartcodeList")
    suspend fun getPartCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<PartCodeListResponse>>

    /**
     * Receipt lines are fetched with ReceiveReceiptLinesModel. The branch transfer receipt
     * retrieval below reuses the same request and response types against its own path.
     */
    @POST("PurchaseReceiving/RetrieveReceiptLines")
    suspend fun getRetrieveReceiptLine(
        @Header("Authorization") jwt: String?,
        @Body params: ReceiveReceiptLinesModel?
    ): Response<RetrieveReceiptResponse>

    @POST("PurchaseReceiving/GetBinLocationList")
    suspend fun getBinLocationList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<BinLocationListResponse>>

    @POST("Transactions/GetDashboardData")
    suspend fun getDashboardData(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<DashboardResponse>>

    @POST("Transactions/GetTransactionsHistory")
    suspend fun getTransactionsHistory(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<TransactionHistoryResponse>>

    /**
     * This call shares TransactionHistoryResponse with getTransactionsHistory, so both results fit
     * the same list handling, but it posts to the in-progress refresh path.
     */
    @POST("Transactions/RefreshInProgressTrns")
    suspend fun getRefreshInTransactionsHistory(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<TransactionHistoryResponse>>


    /**
     * Both jwt and model are non-null here, so Kotlin rejects nulls at the call site. The branch
     * transfer receipt confirmation below sends the same ConfirmTransactionModel.
     */
    @POST("PurchaseReceiving/ConfirmRcptLines")
    suspend fun confirmTransaction(
        @Header("Authorization") jwt: String,
        @Body jsonBody: ConfirmTransactionModel
    ) : Response<ConfirmTransactionResponse>

    /**
     * Vendor mapping parts come back as PartCodeListResponse, the same type as the part lookups,
     * and a non-null jwt is required.
     */
    @POST("PurchaseReceiving/GetMasterPartsForVendorMapping")
    suspend fun getMappingPartList(
        @Header("Authorization") jwt: String,
        @Body params: Map<String,String?>?
    ) : Response<List<PartCodeListResponse>>

    /**
     * Each element is nullable, so an entry decoded from JSON null reaches the caller as null and
     * must be skipped.
     */
    @POST("PurchaseReceiving/GetReceivingTransactionHistoryList")
    suspend fun getReceivingTransactionList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<ReceivedTransactionResponse?>>

    @POST("PurchaseReceiving/DeleteTransactionEntry")
    suspend fun deleteTransactionList(
        @Header("Authorization") jwt: String,
        @Body params: Map<String, String?>?
    ) : Response<List<JsonObject>>

    /**
     * The forgot-password request goes out without a token, like the other sign-in calls.
     */
    @POST("User/GenerateLinkForgotPassword")
    suspend fun resetPassword(
        @Body params: Map<String,String?>?
    ): Response<ResetPasswordResponse?>


    @POST("ComServCentr/GetCompanyByUser")
    suspend fun getShipmentList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String?, String?>?
    ): Response<List<ShipmentListResponse?>>

    @POST("Shipment/GetShipmentOrders")
    suspend fun getShipmentOrders(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<ShipmentListResponse>>

    @POST("Shipment/GetPartcodeList")
    suspend fun getShipmentPartCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String,String?>?
    ): Response<List<PartCodeListResponse>>

    @POST("Shipment/GetShipmentOrderDetails")
    suspend fun getShipmentOrderDetails(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<ShipmentOrderDetailsResponse>>

    /**
     * Shipment and branch transfer issue confirmations send the same
     * ConfirmShipmentLinesModelModel and differ only in path and response type.
     */
    @POST("Shipment/ConfirmShipmentLines")
    suspend fun confirmShipmentLines(
        @Header("Authorization") jwt: String?,
        @Body params: ConfirmShipmentLinesModelModel
    ): Response<ConfirmShipmentResponse>



    @POST("BranchTransferIssue/GetPartcodeList")
    suspend fun getBranchTransferIssuePartCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<PartCodeListResponse>>

    @POST("BranchTransferIssue/GetBranchTransferIssueOrders")
    suspend fun getBranchTransferIssueOrders(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<BranchTransferIssueListResponse>>

    @POST("BranchTransferIssue/GetBranchTransferIssueOrderDetails")
    suspend fun getBranchTransferIssueOrderDetails(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<BranchTransferIssueOrderDetailsResponse>>

    @POST("BranchTransferIssue/ConfirmBranchTransferIssueLines")
    suspend fun confirmBranchTransferIssueLines(
        @Header("Authorization") jwt: String?,
        @Body params: ConfirmShipmentLinesModelModel
    ): Response<ConfirmBranchTransferIssueResponse>



    @POST("BranchTransferReceipt/GetPartcodeList")
    suspend fun getBranchTransferReceiptPartCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<PartCodeListResponse>>

    /**
     * This bin lookup has the same shape as the purchase receiving one at GetBinLocationList but
     * is served from the branch transfer receipt path.
     */
    @POST("BranchTransferReceipt/GetBinLocationList")
    suspend fun getBranchTransferReceiptBinLocationList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<BinLocationListResponse>>

    @POST("BranchTransferReceipt/RetrieveBranchTransferReceiptLines")
    suspend fun getRetrieveBranchTransferReceiptLines(
        @Header("Authorization") jwt: String?,
        @Body params: ReceiveReceiptLinesModel?
    ): Response<RetrieveReceiptResponse>

    @POST("BranchTransferReceipt/ConfirmBranchTransferRcptLines")
    suspend fun confirmBranchTransferReceiptTransaction(
        @Header("Authorization") jwt: String,
        @Body jsonBody: ConfirmTransactionModel
    ) : Response<ConfirmTransactionResponse>

    @POST("User/SetDeviceToken")
    suspend fun setDeviceToken(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<Boolean>?

    @POST("LocationTransfer/GetPartcodeList")
    suspend fun getPartForLocationTransferCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<PartCodeListResponse>>

    /**
     * Unlike the other bin location calls, this one is declared as a MutableList, so the caller
     * can edit the decoded list in place.
     */
    @POST("LocationTransfer/GetBinLocationList")
    suspend fun getLocationTransferBinLocationList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<MutableList<BinLocationListResponse>>

    /**
     * Location transfer and cycle count each retrieve details with their own typed model and
     * confirm through a matching model in the process calls that follow.
     */
    @POST("LocationTransfer/RetrieveLocationTransferDetails")
    suspend fun retrieveLocationTransferOrderDetails(
        @Header("Authorization") jwt: String?,
        @Body params: RetrieveLocationTransferOrderDetailsModel
    ): Response<LocationTransferOrderDetailsResponse>

    @POST("LocationTransfer/ConfirmProcessLocationTransfer")
    suspend fun processLocationTransferOrderLines(
        @Header("Authorization") jwt: String?,
        @Body params: ConfirmLocationTransferTransactionModel?
    ): Response<ConfirmLocationTransferTransactionResponse>

    @POST("CycleCount/GetPartsForCycleCount")
    suspend fun getPartForCycleCountCodeList(
        @Header("Authorization") jwt: String?,
        @Body params: Map<String, String?>?
    ): Response<List<PartCodeListResponse>>

    @POST("CycleCount/RetrieveCycleCountOrderDetails")
    suspend fun retrieveCycleCountOrderDetails(
        @Header("Authorization") jwt: String?,
        @Body params: RetrieveCycleCountOrderDetailsModel
    ): Response<CycleCountOrderDetailsResponse>

    @POST("CycleCount/ProcessCycleCountOrderLines")
    suspend fun processCycleCountOrderLines(
        @Header("Authorization") jwt: String?,
        @Body params: ConfirmCycleCountTransactionModel
    ): Response<ConfirmCycleCountTransactionResponse>


    /**
     * A non-null jwt is required, and the reply is one details object rather than a list.
     */
    @POST("Transactions/GetFailedTransactionDetails")
    suspend fun getFailedTransactionDetails(
        @Header("Authorization") jwt: String,
        @Body params: Map<String, String?>?
    ): Response<GetFailedTransactionDetailsResponse>
}
