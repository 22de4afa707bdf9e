/*
 * Runs a download-then-upload network speed test for a fragment and exposes its labels, values,
 * flags and typefaces as LiveData that the view binds to. init must run first: it fills the static
 * labels, builds the OkHttp client and the NDTTestImpl runner, and then reads the carrier and a
 * one-shot location. startNetworkTest is gated on allPermissionGranted and connectivity.
 * NDTTestImpl callbacks then stream progress to the UI; when the upload finishes they write a
 * speed log and hand over to getNetworkSpeed, which calls the connection test API and logs its
 * outcome. isTestCancelled is shared by cancel, onCleared and the API callback, and logOtherErrors
 * is the shared failure path that marks both speeds Failed and tells the listener.
 */
package com.ralnono.commonmobilelib.viewmodel.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.LogConstants.getConnectionManager
import com.ralnono.commonmobilelib.NetworkSpeedTestDataModel
import com.ralnono.commonmobilelib.R
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder
import com.ralnono.commonmobilelib.listener.CommonLibFragmentCommunicationListener
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant.FONTNAME_HELVETICA_BOLD
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant.FONTNAME_HELVETICA_REGULAR
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant.checkNetworkConnection
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant.getLocalisedString
import com.ralnono.commonmobilelib.misc.utility.InspectionFontHelper
import com.ralnono.commonmobilelib.misc.utility.SingleShotLocationProvider
import com.ralnono.commonmobilelib.retrofit.ApiManager
import com.ralnono.commonmobilelib.retrofit.ICallBackHelper

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import net.measurementlab.ndt7.android.NDTTest
import net.measurementlab.ndt7.android.models.ClientResponse
import net.measurementlab.ndt7.android.models.Measurement
import net.measurementlab.ndt7.android.models.Result
import net.measurementlab.ndt7.android.utils.DataConverter

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Passed to logOtherErrors as the file name so that error log entries from this class can be told
 * apart.
 */
private const val FILENAME = "TestNetworkViewModel.kt"

/**
 * context is cast to Activity in every NDTTestImpl progress and finish callback, so it must be an
 * Activity for those updates to reach the UI thread.
 */
class TestNetworkViewModel(val context: Context) : ViewModel() {

    /**
     * Assigned only in init. onCleared checks isInitialized before stopping it, because init may
     * never have run or may have failed before this point.
     */
    private lateinit var ndtTestImpl: NDTTest
    private lateinit var progressDialog: ProgressDialog
    /**
     * This flag is never set here. The owner must set it to true, typically after its permission
     * checks, or startNetworkTest only logs a failure and shows a toast.
     */
    var allPermissionGranted = false
    /**
     * Set by onCancelTestNetwork and onCleared and cleared by startNetworkTest. It is read when
     * the API call would start and again in that call's finally block, so a cancelled run neither
     * calls the API nor hides the progress layout.
     */
    var isTestCancelled = false
    private lateinit var fragmentCommunicationListener: CommonLibFragmentCommunicationListener
    private lateinit var inspectionDataHolder: InspectionDataHolder

    /**
     * Each MutableLiveData below is paired with a read-only LiveData getter for the view to
     * observe. Writes from the UI thread use setValue, and writes that may come from other threads
     * use postValue.
     */
    var loadingTitleHeaderTv = MutableLiveData<String>()
    val loadingTitleHeaderTvVal: LiveData<String> get() = loadingTitleHeaderTv


    var loadingTitleProgressHeaderTv = MutableLiveData<String>()
    val loadingTitleProgressHeaderTvVal: LiveData<String> get() = loadingTitleProgressHeaderTv


    var downloadMbpsHeaderTv = MutableLiveData<String>()
    val downloadMbpsHeaderTvVal: LiveData<String> get() = downloadMbpsHeaderTv

    var uploadMbpsHeaderTv = MutableLiveData<String>()
    val uploadMbpsHeaderTvVal: LiveData<String> get() = uploadMbpsHeaderTv

    var serverHeaderTv = MutableLiveData<String>()
    val serverHeaderTvVal: LiveData<String> get() = serverHeaderTv


    var locationHeaderTv = MutableLiveData<String>()
    val locationHeaderTvVal: LiveData<String> get() = locationHeaderTv


    var carrierHeaderTv = MutableLiveData<String>()
    val carrierHeaderTvVal: LiveData<String> get() = carrierHeaderTv

    var testAgainHeaderTv = MutableLiveData<String>()
    val testAgainHeaderTvVal: LiveData<String> get() = testAgainHeaderTv

    var cancelTestHeaderTv = MutableLiveData<String>()
    val cancelTestHeaderTvVal: LiveData<String> get() = cancelTestHeaderTv

    var sendReportButton = MutableLiveData<String>()
    val sendReportButtonVal: LiveData<String> get() = sendReportButton


    var additionalDiagnosticTv = MutableLiveData<String>()
    val additionalDiagnosticTvVal: LiveData<String> get() = additionalDiagnosticTv

    var testCompletedReportGenTv = MutableLiveData<String>()
    val testCompletedReportGenTvVal: LiveData<String> get() = testCompletedReportGenTv

    /**
     * True after any failure routed through logOtherErrors, and reset to false by resetLabels at
     * the start of each run. It tells the view to show the speed values in an error style.
     */
    var downloadUploadTvErrorColor = MutableLiveData<Boolean>()
    val downloadUploadTvErrorColorVal: LiveData<Boolean> get() = downloadUploadTvErrorColor

    /**
     * True while the test is running and the progress layout should show. It becomes false when
     * the API callback completes without a cancel, or on any failure.
     */
    var layoutVisibilityFlag = MutableLiveData<Boolean>()
    val layoutVisibilityFlagVal: LiveData<Boolean> get() = layoutVisibilityFlag


    var downloadMbpsTv = MutableLiveData<String>()
    val downloadMbpsTvVal: LiveData<String> get() = downloadMbpsTv

    var uploadMbpsTv = MutableLiveData<String>()
    val uploadMbpsTvVal: LiveData<String> get() = uploadMbpsTv

    var serverTv = MutableLiveData<String>()
    val serverTvVal: LiveData<String> get() = serverTv

    var locationTv = MutableLiveData<String>()
    val locationTvVal: LiveData<String> get() = locationTv


    var carrierTv = MutableLiveData<String>()
    val carrierTvVal: LiveData<String> get() = carrierTv

    var serverInfoTv = MutableLiveData<String>()
    val serverInfoTvVal: LiveData<String> get() = serverInfoTv


    var mbpsValTv = MutableLiveData<String>()
    val mbpsValTvVal: LiveData<String> get() = mbpsValTv

    /**
     * Holds the integer part of the live Mbps reading, for example 12 when the reading is 12.7. It
     * goes back to 0 when each phase finishes.
     */
    var progressValTv = MutableLiveData<Int>()
    val progressValTvVal: LiveData<Int> get() = progressValTv

    /**
     * The localized unit label. The local variables named mbps inside NDTTestImpl shadow this
     * field and are unrelated to it.
     */
    private val mbps = MutableLiveData<String>()
    val mbpsTv: LiveData<String> get() = mbps

    private val regularTypeface = MutableLiveData<Typeface>()
    val regularTypefaceVal: LiveData<Typeface> get() = regularTypeface

    private val regularBoldTypeface = MutableLiveData<Typeface>()
    val regularBoldTypefaceVal: LiveData<Typeface> get() = regularBoldTypeface

    fun init(
        fragmentCommunicationListener: CommonLibFragmentCommunicationListener?,
        inspectionDataHolder: InspectionDataHolder
    ) {

        // Steps run in this order: the typefaces and labels come first, so observers get values
        // before any test starts. The runner is built before resetLabels, and the carrier is read
        // only after resetLabels has put its N/A placeholder in place.
        try {
            this.inspectionDataHolder = inspectionDataHolder
            // A null listener throws here, and the catch below then handles it. The listener is
            // needed later by the cancel, report and failure paths.
            this.fragmentCommunicationListener = fragmentCommunicationListener!!
            setTypeface()
            setLabels()
            createProgressDialog()
            ndtTestImpl = NDTTestImpl(createHttpClient())
            resetLabels()

            try {
                // Falls back to "N.A." when the system service is not a TelephonyManager. An empty
                // operator name, such as one with no SIM, is stored as it is.
                carrierTv.setValue((context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: "N.A.")
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // The location arrives later through the callback, so locationTv keeps its N/A
            // placeholder until the reverse-geocoded text replaces it.
            SingleShotLocationProvider.requestSingleUpdate(context,
                object : SingleShotLocationProvider.LocationCallback {
                    override fun onNewLocationAvailable(location: SingleShotLocationProvider.GPSCoordinates?) {
                        // A null location or an empty geocoder result throws inside this try and
                        // is only printed, which leaves locationTv unchanged.
                        try {
                            val geocoder = Geocoder(context, Locale.getDefault())
                            // Get the location from the given latitude and longitude
                            val listAddresses = geocoder.getFromLocation(
                                location!!.latitude,
                                location.longitude,
                                1
                            ) as List<Address>
                            // Only the first address is used, and each non-empty part is appended
                            // with a separator. For example, locality A, admin area B, no country
                            // and postal code C give "A, B, C".
                            var locationText = ""
                            if (!listAddresses[0].locality.isNullOrEmpty())
                                locationText =
                                    listAddresses[0].locality.toString() + ", "
                            if (!listAddresses[0].adminArea.isNullOrEmpty())
                                locationText += listAddresses[0].adminArea + ", "
                            if (!listAddresses[0].countryName.isNullOrEmpty())
                                locationText += listAddresses[0].countryName + ", "
                            if (!listAddresses[0].postalCode.isNullOrEmpty())
                                locationText += listAddresses[0].postalCode
                            locationTv.setValue(locationText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })

        } catch (e: Exception) {
            // Any failure during setup is logged and reported as a failed test through
            // logOtherErrors, and is also written as a high-severity error log.
            e.printStackTrace()
            logOtherErrors(FILENAME, ::init.name, e.toString())

            e.printStackTrace()
            EETLog.error(
                context,
                LogConstants.logDetails(
                    e,
                    LogConstants.LOG_LEVEL.ERROR.toString(),
                    LogConstants.LOG_SEVERITY.HIGH.toString()
                ),
                "commonMobileLib",
                GlobalVariables.utilityGlobalModel!!
            )
        }
    }

    /**
     * Puts the result fields back to their placeholders before a run, keeping any carrier and
     * location already found, and shows the progress layout again.
     */
    fun resetLabels() {
        // Unlike setLabels, this runs before every test, so the speeds return to "-" and the
        // progress to zero. Carrier and location keep any value already found, because they are
        // only looked up once in init.
        downloadMbpsTv.setValue("-")
        uploadMbpsTv.setValue("-")
        serverTv.setValue("-")
        locationTv.setValue(locationTv.value ?: "N/A")
        carrierTv.setValue(carrierTv.value ?: "N/A")
        serverInfoTv.setValue("")
        progressValTv.setValue(0)
        mbpsValTv.setValue("0")
        loadingTitleHeaderTv.setValue(getLocalisedString(context, "LoadingProgressTitle"))
        loadingTitleProgressHeaderTv.setValue("")
        layoutVisibilityFlag.setValue(true)
        downloadUploadTvErrorColor.setValue(false)
    }

    /**
     * Builds the OkHttp client passed to the test runner. Each timeout is 10 seconds by default,
     * and the logging interceptor is set to NONE, so it records no traffic.
     */
    private fun createHttpClient(
        connectTimeout: Long = 10,
        readTimeout: Long = 10,
        writeTimeout: Long = 10
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Sets the fixed localized labels once from init. The run-specific values are reset separately
     * by resetLabels.
     */
    private fun setLabels() {
        progressValTv.setValue(0)
        mbpsValTv.setValue("0")
        downloadMbpsHeaderTv.setValue(getLocalisedString(context, "DownloadMbps"))
        uploadMbpsHeaderTv.setValue(getLocalisedString(context, "UploadMbps"))
        serverHeaderTv.setValue(getLocalisedString(context, "Server"))
        carrierHeaderTv.setValue(getLocalisedString(context, "Carrier"))
        locationHeaderTv.setValue(getLocalisedString(context, "Location"))
        testAgainHeaderTv.setValue(getLocalisedString(context, "TestAgain"))
        mbps.setValue(getLocalisedString(context, "Mbps"))
        loadingTitleHeaderTv.setValue(getLocalisedString(context, "LoadingProgressTitle"))
        loadingTitleProgressHeaderTv.setValue("")
        cancelTestHeaderTv.setValue(getLocalisedString(context, "CancelTest"))
        sendReportButton.setValue(getLocalisedString(context, "SendReport"))
        additionalDiagnosticTv.setValue(getLocalisedString(context, "AdditionalDiagnostics"))
        testCompletedReportGenTv.setValue(getLocalisedString(context, "TestCompletedReportGenerated"))
    }

    /**
     * Looks up both fonts through the shared font helper. If the helper instance is null, the !!
     * throws, and the error is logged as a failed test.
     */
    private fun setTypeface() {
        try {
            regularTypeface.setValue(InspectionFontHelper.instance!!
                .typeFaceHavingFontName(FONTNAME_HELVETICA_REGULAR))
            regularBoldTypeface.setValue(InspectionFontHelper.instance!!
                .typeFaceHavingFontName(FONTNAME_HELVETICA_BOLD))
        } catch (e: Exception) {
            e.printStackTrace()
            logOtherErrors(FILENAME, ::setTypeface.name, e.toString())

            e.printStackTrace()
            EETLog.error(
                context,
                LogConstants.logDetails(
                    e,
                    LogConstants.LOG_LEVEL.ERROR.toString(),
                    LogConstants.LOG_SEVERITY.HIGH.toString()
                ),
                "commonMobileLib",
                GlobalVariables.utilityGlobalModel!!
            )
        }
    }

    /**
     * Marks the run as cancelled before stopping the runner, so that a pending API callback sees
     * the flag. It then shows the cancel title and tells the listener.
     */
    fun onCancelTestNetwork(view: View) {
        try {
            isTestCancelled = true
            ndtTestImpl.stopTest()
            loadingTitleHeaderTv.setValue(getLocalisedString(context, "LoadingProgressTitleCancel"))
            loadingTitleProgressHeaderTv.setValue("")
            fragmentCommunicationListener.testNetworkCancelled()
        } catch (e: Exception) {
            e.printStackTrace()
            logOtherErrors(FILENAME, ::onCancelTestNetwork.name, e.toString())

            e.printStackTrace()
            EETLog.error(
                context,
                LogConstants.logDetails(
                    e,
                    LogConstants.LOG_LEVEL.ERROR.toString(),
                    LogConstants.LOG_SEVERITY.HIGH.toString()
                ),
                "commonMobileLib",
                GlobalVariables.utilityGlobalModel!!
            )
        }
    }

    /**
     * Hands the listener the Logs folder under the app's external files directory.
     * getExternalFilesDir can return null when that storage is unavailable, and the !! then throws
     * out of this method uncaught.
     */
    fun onSendDiagnostics(view: View) {
        fragmentCommunicationListener.testNetworkSendReport(GlobalVariables.contextGlobal!!.getExternalFilesDir(null)!!.absolutePath + "/Logs")
    }

    /**
     * Entry point for running the test, which needs allPermissionGranted to be true. It resets the
     * labels and clears the cancel flag first, so that the values and state of a previous run do
     * not leak in.
     */
    fun startNetworkTest() {
        try {
            if (allPermissionGranted) {
                resetLabels()
                isTestCancelled = false
                // With no connection, the test is not started, and logOtherErrors immediately
                // shows both speeds as Failed.
                if (checkNetworkConnection(context)) {
                    // One call runs both phases. onFinished is called once per phase, with
                    // DOWNLOAD and then UPLOAD as testType.
                    ndtTestImpl.startTest(NDTTest.TestType.DOWNLOAD_AND_UPLOAD)
                    loadingTitleProgressHeaderTv.setValue(getLocalisedString(context, "LoadingProgressTitleDownloadCheck"))
                } else {
                    val errorMessage = "No Internet connection"
                    logOtherErrors(FILENAME, ::startNetworkTest.name, errorMessage)
                }
            } else {
                logOtherErrors(FILENAME, ::startNetworkTest.name, "Require permission")
                Toast.makeText(context, "Require permission", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logOtherErrors(FILENAME, ::startNetworkTest.name, e.toString())

            e.printStackTrace()
            EETLog.error(
                context,
                LogConstants.logDetails(
                    e,
                    LogConstants.LOG_LEVEL.ERROR.toString(),
                    LogConstants.LOG_SEVERITY.HIGH.toString()
                ),
                "commonMobileLib",
                GlobalVariables.utilityGlobalModel!!
            )
        }
    }

    /**
     * Click handler that simply delegates to startNetworkTest.
     */
    fun onTestNetwork(view: View) {
        startNetworkTest()
    }

    /**
     * An inner class, so its callbacks can write this view model's LiveData and read its context
     * and state. The base class invokes the callbacks from outside the UI thread, which is why the
     * progress and finish handlers hop through runOnUiThread.
     */
    inner class NDTTestImpl(httpClient: OkHttpClient) : NDTTest(httpClient) {
        override fun onDownloadProgress(clientResponse: ClientResponse, serverDetails: Result) {
            super.onDownloadProgress(clientResponse, serverDetails)
            // The reading is converted to a string of Mbps. Commas are changed to dots before
            // parsing, because a comma decimal separator would make toFloat fail.
            var mbps = DataConverter.convertToMbps(clientResponse)
            (context as Activity).runOnUiThread {
                if (!mbps.isNullOrEmpty()) {
                    mbps = mbps.replace(',', '.')
                    progressValTv.setValue(mbps.toFloat().toInt())
                    mbpsValTv.setValue(mbps)
                    // The server location and machine name are refreshed on every progress tick as
                    // well as in onServerDetails.
                    serverTv.setValue(serverDetails.location.city + ", " + serverDetails.location.country)
                    serverInfoTv.setValue(serverDetails.machine)
                }
            }
        }


        /**
         * Only forwards to the base class; individual measurements are not shown.
         */
        override fun onMeasurementDownloadProgress(measurement: Measurement) {
            super.onMeasurementDownloadProgress(measurement)
        }

        override fun onMeasurementUploadProgress(measurement: Measurement) {
            super.onMeasurementUploadProgress(measurement)

        }

        /**
         * Mirrors onDownloadProgress for the upload phase, feeding the same progress and Mbps
         * fields.
         */
        override fun onUploadProgress(clientResponse: ClientResponse, serverDetails: Result) {
            super.onUploadProgress(clientResponse, serverDetails)
            var mbps =
                DataConverter.convertToMbps(clientResponse)
            (context as Activity).runOnUiThread {
                if (!mbps.isNullOrEmpty()) {
                    mbps = mbps.replace(",", ".")
                    progressValTv.setValue(mbps.toFloat().toInt())
                    mbpsValTv.setValue(mbps)
                    serverTv.setValue(serverDetails.location.city + ", " + serverDetails.location.country)
                    serverInfoTv.setValue(serverDetails.machine)
                }
            }
        }


        /**
         * Runs at the end of each phase. A null clientResponse throws at the origin check, and the
         * exception is logged as a failure.
         */
        override fun onFinished(
            clientResponse: ClientResponse?,
            error: Throwable?,
            testType: NDTTest.TestType
        ) {
            try {
                super.onFinished(clientResponse, error, testType)

                var mbps = 0.0
                // Only a response whose origin is the client side, compared without regard to
                // case, yields a speed. Any other origin is logged as a failure with the origin
                // text.
                if (clientResponse!!.origin.equals("client", ignoreCase = true)) {
                    val timeElapsed = clientResponse.appInfo.elapsedTime
                    val numBytes = clientResponse.appInfo.numBytes

                    // Below one second of elapsed time mbps stays 0.0 and that is what gets
                    // shown.
                    if (timeElapsed >= 1000000) {
                        // Megabits over seconds, rounded up to one decimal. For example,
                        // 3,000,000 bytes over 2,500,000 µs gives 24 / 2.5 = 9.6.
                        mbps = roundOffDecimal((numBytes / 125000 / (timeElapsed / 1000000.0)))!!
                    }
                    (context as Activity).runOnUiThread {
                        // postValue is used here even on the UI thread, so these updates land
                        // after the current message. This is why the upload branch below passes
                        // mbps directly rather than reading uploadMbpsTv.value.
                        progressValTv.postValue(0)
                        mbpsValTv.postValue("0")
                        // The download result only moves the title on to the upload check. All
                        // reporting waits for the upload phase.
                        if (testType == NDTTest.TestType.DOWNLOAD) {
                            downloadMbpsTv.postValue(mbps.toString())
                            loadingTitleProgressHeaderTv.postValue(
                                getLocalisedString(
                                    context,
                                    "LoadingProgressTitleUploadCheck"
                                )
                            )
                        } else if (testType == NDTTest.TestType.UPLOAD) {
                            uploadMbpsTv.postValue(mbps.toString())
                            if (checkNetworkConnection(context)) {


                                // Collects the carrier, location, download and upload speeds,
                                // server and connection details into one speed-test log entry. The
                                // !! reads rely on resetLabels having stored non-null strings
                                // before the run.
                                val networkSpeedTestDataModel =
                                    NetworkSpeedTestDataModel(
                                        GlobalVariables.baseUrlTestConnection,
                                        inspectionDataHolder.appVersion,
                                        inspectionDataHolder.appName,
                                        GlobalVariables.LOG_DIR.toString(),
                                        carrierTv.value!!,
                                        locationTv.value!!,
                                        downloadMbpsTv.value!!,
                                        mbps.toString(), "TestNetworkViewModel",
                                        serverTv.value!!,
                                        serverInfoTv.value!!,
                                        getConnectionManager(context)
                                    )

                                EETLog.networkSpeedTest(
                                    context,
                                    LogConstants.LOG_LEVEL.INFO.toString(),
                                    LogConstants.LOG_SEVERITY.LOW.toString(),
                                    networkSpeedTestDataModel
                                )

                                // The base URL must start with http: or https:. Otherwise the API
                                // call is skipped, and a failed API result is logged with equal
                                // start and end times, giving a duration of "0.0 sec".
                                if (!GlobalVariables.baseUrlTestConnection.startsWith("http:") && !GlobalVariables.baseUrlTestConnection.startsWith("https:")) {

                                    val errorMessage = "Invalid URL- " + GlobalVariables.baseUrlTestConnection
                                    logOtherErrors(FILENAME, "NDTTestImpl-onFinish", errorMessage)
                                    val testApiStartTime = Date()
                                    val formatterForZoneTime =
                                        SimpleDateFormat("yyyy-MMM-dd HH:mm:ss ZZZ")
                                    formatterForZoneTime.timeZone =
                                        TimeZone.getTimeZone("Asia/Kolkata")
                                    val zoneStartTime = Date()
                                    EETLog.networkSpeedTestApiRes(
                                        context,
                                        inspectionDataHolder.appName,
                                        GlobalVariables.LOG_DIR.toString(),
                                        formatterForZoneTime.format(testApiStartTime),
                                        formatterForZoneTime.format(testApiStartTime),
                                        getApiDuration(zoneStartTime, zoneStartTime),
                                        GlobalVariables.baseUrlTestConnection,
                                        TestNetworkConnectionReq(GlobalVariables.product),
                                        ArrayList<TestNetworkConnectionResp>(),
                                        "",
                                        "Kindly enter a valid service URL."
                                    )


                                } else {
                                    // The API check runs only after the upload speed has been
                                    // logged.
                                    getNetworkSpeed()
                                }

                            } else {
                                val errorMessage = "No Internet connection"
                                logOtherErrors(FILENAME, "NDTTestImpl-onFinish", errorMessage)
                            }
                        }
                    }
                } else {
                    val errorMessage = clientResponse.origin
                    logOtherErrors(FILENAME, "NDTTestImpl-onFinish", errorMessage)
                    EETLog.error(
                        context,
                        errorMessage + "  Entered Else of test network on finish",
                        "commonMobileLib",
                        GlobalVariables.utilityGlobalModel!!
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logOtherErrors(FILENAME, "NDTTestImpl-onFinish", e.toString())

                e.printStackTrace()
                EETLog.error(
                    context,
                    LogConstants.logDetails(
                        e,
                        LogConstants.LOG_LEVEL.ERROR.toString(),
                        LogConstants.LOG_SEVERITY.HIGH.toString()
                    ),
                    "commonMobileLib",
                    GlobalVariables.utilityGlobalModel!!
                )
            } catch (e: Error) {
                e.printStackTrace()
                logOtherErrors(FILENAME, "NDTTestImpl-onFinish", e.toString())

                e.printStackTrace()
            }
        }

        /**
         * Uses postValue because this callback may arrive off the UI thread, and it does not go
         * through the Activity.
         */
        override fun onServerDetails(serverDetails: Result) {
            super.onServerDetails(serverDetails)
            serverTv.postValue(serverDetails.location.city + ", " + serverDetails.location.country)
            serverInfoTv.postValue(serverDetails.machine)
        }
    }

    fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("##.#")
        df.roundingMode = RoundingMode.CEILING
        var rounded = df.format(number)
        rounded = rounded.replace(',', '.')
        return rounded.toDouble()
    }

    /**
     * Get data from the API
     */
    private fun getNetworkSpeed() {
        /**
         * Perform API operations
         */
        if (!isTestCancelled) {
            // Skipped entirely after a cancel, so no API request is made. The start times are
            // taken just before the request, and the end times are taken when the callback fires.
            loadingTitleProgressHeaderTv.setValue(getLocalisedString(context, "LoadingProgressTitleAPICall"))
            val testApiStartTime = Date()
            // Log timestamps use one fixed time zone, whatever the device zone is.
            val formatterForZoneTime = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss ZZZ")
            formatterForZoneTime.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            val zoneStartTime = Date()
            ApiManager.connectionTest(inspectionDataHolder, object : ICallBackHelper {
                override fun callBack(data: Any?) {
                    try {
                        val testApiEndTime = Date()
                        val zoneEndTime = Date()
                        if (data != null) {
                            // The callback data is expected to be a HashMap with the keys Status,
                            // DataObj and RespCode. Any other shape throws and is reported through
                            // the catch block.
                            val hashMapData = data as HashMap<*, *>
                            if (hashMapData["Status"] as Boolean) {
                                // A successful status whose DataObj is not an ArrayList logs
                                // nothing here; only the finally block below runs.
                                if (hashMapData["DataObj"] is ArrayList<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val apiResArrayObject =
                                        hashMapData["DataObj"] as ArrayList<TestNetworkConnectionResp>
                                    // The response code is mapped to a message: 504 means the API
                                    // is down, 200 means no message, and any other code means it
                                    // is not accessible. The raw code is logged alongside as well.
                                    val errorMessage: String = when (hashMapData["RespCode"]) {
                                        504 -> "eTools API is down."
                                        200 -> ""
                                        else -> "eTools API is not accessible."
                                    }
                                    EETLog.networkSpeedTestApiRes(
                                        context,
                                        inspectionDataHolder.appName,
                                        GlobalVariables.LOG_DIR.toString(),
                                        formatterForZoneTime.format(testApiStartTime),
                                        formatterForZoneTime.format(testApiEndTime),
                                        getApiDuration(zoneStartTime, zoneEndTime),
                                        GlobalVariables.baseUrlTestConnection,
                                        TestNetworkConnectionReq(GlobalVariables.product),
                                        apiResArrayObject,
                                        "Status Code: " + hashMapData["RespCode"],
                                        errorMessage
                                    )

                                }
                            } else {
                                // An unsuccessful status is logged with an empty response list but
                                // the same code-to-message mapping.
                                val errorMessage: String = when (hashMapData["RespCode"]) {
                                    504 -> "eTools API is down."
                                    200 -> ""
                                    else -> "eTools API is not accessible."
                                }
                                EETLog.networkSpeedTestApiRes(
                                    context,
                                    inspectionDataHolder.appName,
                                    GlobalVariables.LOG_DIR.toString(),
                                    formatterForZoneTime.format(testApiStartTime),
                                    formatterForZoneTime.format(testApiEndTime),
                                    getApiDuration(zoneStartTime, zoneEndTime),
                                    GlobalVariables.baseUrlTestConnection,
                                    TestNetworkConnectionReq(GlobalVariables.product),
                                    ArrayList<TestNetworkConnectionResp>(),
                                    "Status Code: " + hashMapData["RespCode"],
                                    errorMessage
                                )

                            }
                        } else {
                            // A null response counts as a failed test through logOtherErrors, and
                            // is also logged as an API result with empty response data.
                            val errorMessage = "Null Response from API."
                            logOtherErrors(FILENAME, ::getNetworkSpeed.name, errorMessage)
                            EETLog.networkSpeedTestApiRes(
                                context,
                                inspectionDataHolder.appName,
                                GlobalVariables.LOG_DIR.toString(),
                                formatterForZoneTime.format(testApiStartTime),
                                formatterForZoneTime.format(testApiEndTime),
                                getApiDuration(zoneStartTime, zoneEndTime),
                                GlobalVariables.baseUrlTestConnection,
                                TestNetworkConnectionReq(GlobalVariables.product),
                                ArrayList<TestNetworkConnectionResp>(),
                                "",
                                "Kindly enter a valid service URL."
                            )

                        }
                    } catch (e: Exception) {
                        // The end time is taken again here because a failure inside the try may
                        // have happened before the end time above was assigned.
                        val testApiEndTime = Date()
                        val zoneEndTime = Date()
                        e.printStackTrace()
                        logOtherErrors(FILENAME, ::getNetworkSpeed.name, e.toString())
                        EETLog.networkSpeedTestApiRes(
                            context,
                            inspectionDataHolder.appName,
                            GlobalVariables.LOG_DIR.toString(),
                            formatterForZoneTime.format(testApiStartTime),
                            formatterForZoneTime.format(testApiEndTime),
                            getApiDuration(zoneStartTime, zoneEndTime),
                            GlobalVariables.baseUrlTestConnection,
                            TestNetworkConnectionReq(GlobalVariables.product),
                            ArrayList<TestNetworkConnectionResp>(),
                            e.toString(),
                            ""
                        )

                        e.printStackTrace()

                    } finally {
                        // Hides the progress layout once the API round trip ends, however it
                        // ended, unless the run was cancelled meanwhile.
                        if (!isTestCancelled) {
                            layoutVisibilityFlag.setValue(false)
                        }
                    }
                }
            })
        }
    }

    /**
     * create progress dialog
     */
    private fun createProgressDialog() {
        try {
            // The dialog is shown in order to create it, given its custom layout and transparent
            // window, made not dismissable by back or outside taps, and then hidden at once. Later
            // calls only toggle it. If creation fails, the field stays uninitialized, and
            // showDialog and hideDialog then throw inside their try blocks and only print the
            // error.
            progressDialog = ProgressDialog.show(context, null, null, true)
            progressDialog.setContentView(R.layout.test_network_custom_progress_dialog)
            progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog.setCancelable(false)
            hideDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * show progress dialog
     */
    fun showDialog() {
        try {
            // The isShowing check stops a second show from stacking on one already visible.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * hide progress dialog
     */
    fun hideDialog() {
        try {
            if (progressDialog.isShowing) {
                progressDialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the gap in seconds with a " sec" suffix; for example, 1500 ms gives "1.5 sec". On
     * any failure it returns an empty string.
     */
    fun getApiDuration(startDate: Date, endDate: Date): String {
        try {
            val duration = endDate.time - startDate.time
            return "${duration / 1000.0}" + " sec"
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        } catch (t: Throwable) {
            return ""
        }
    }

    override fun onCleared() {
        // The flag is set first, so that a pending API callback does not hide the layout of a view
        // model being torn down. The isInitialized guards cover the case where init did not run or
        // failed partway.
        isTestCancelled = true
        try {
            if (::ndtTestImpl.isInitialized) ndtTestImpl.stopTest()
            if (::progressDialog.isInitialized) progressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCleared()
    }

    /**
     * The shared failure path. It writes an error log entry, shows Failed for both speeds, hides
     * the progress layout, turns on the error color and notifies the listener with the log folder.
     * postValue lets it run from any thread.
     */
    fun logOtherErrors(
        fileName: String,
        failedInMethod: String,
        failedErrorDescription: String
    ) {
        EETLog.networkSpeedTestErrorLog(
            context,
            GlobalVariables.LOG_DIR.toString(),
            fileName,
            failedInMethod,
            failedErrorDescription
        )
        uploadMbpsTv.postValue(getLocalisedString(context, "Failed"))
        downloadMbpsTv.postValue(getLocalisedString(context, "Failed"))

        layoutVisibilityFlag.postValue(false)

        downloadUploadTvErrorColor.postValue(true)
        // Needs fragmentCommunicationListener to be set by init, since the listener is a lateinit
        // property.
        fragmentCommunicationListener.testNetworkFailed(
            fileName,
            failedInMethod,
            failedErrorDescription,
            GlobalVariables.LOG_DIR.toString()
        )

    }


}
