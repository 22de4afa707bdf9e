/*
 * Backs a splash screen that offers a network test. init stores the host's communication listener,
 * then publishes the two Helvetica typefaces and a localised label through LiveData for the view
 * to observe. onTestNetwork runs when the user taps: it first checks the allPermissionGranted
 * flag, then connectivity, and only then asks the listener to open the network speed screen. Each
 * failure is logged through EETLog rather than rethrown.
 */
package com.ralnono.commonmobilelib.viewmodel.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder
import com.ralnono.commonmobilelib.listener.CommonLibFragmentCommunicationListener
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant
import com.ralnono.commonmobilelib.misc.utility.InspectionFontHelper

class TestNetworkSplashViewModel(val context: Context) : ViewModel() {
    //region "Variables"
    private val sendDiagnosis = MutableLiveData<String>()
    /**
     * Holds the localised "GO" label, filled once by setLabels during init.
     */
    private val go = MutableLiveData<String>()
    private val regularTypeface = MutableLiveData<Typeface>()
    private val regularBoldTypeface = MutableLiveData<Typeface>()
    private var inspectionDataHolder: InspectionDataHolder? = null
    private lateinit var fragmentCommunicationListener: CommonLibFragmentCommunicationListener
    /**
     * Set from outside this class; onTestNetwork shows a "Require permission" toast and does
     * nothing else while it is false.
     */
    var allPermissionGranted = false
    //endregion

    //region "LiveData Getters"
    val sendDiagnosisVal: LiveData<String>
        get() = sendDiagnosis

    val goVal: LiveData<String>
        get() = go

    val regularTypefaceVal: LiveData<Typeface>
        get() = regularTypeface

    val regularBoldTypefaceVal: LiveData<Typeface>
        get() = regularBoldTypeface
    //endregion

    fun init(fragmentCommunicationListener: CommonLibFragmentCommunicationListener?, inspectionDataHolder: InspectionDataHolder) {
        try {
            // A null listener throws here, before setTypeface and setLabels run, so neither the
            // typefaces nor the label are published; the catch below only logs it.
            this.fragmentCommunicationListener = fragmentCommunicationListener!!
            this.inspectionDataHolder = inspectionDataHolder
            // setTypeface catches its own errors, so a missing font does not stop setLabels from
            // publishing the label.
            setTypeface()
            setLabels()
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(context, LogConstants.logDetails(ex, LogConstants.LOG_LEVEL.ERROR.toString(), LogConstants.LOG_SEVERITY.HIGH.toString()),
                    "commonMobileLib", CommonLibConstant.getUtilityDataModel()!!)

        }
    }

    //region "Label And Typeface"
    private fun setLabels() {
        go.value = CommonLibConstant.getLocalisedString(context, "GO")
    }

    /**
     * Both lookups go through the shared InspectionFontHelper instance; if the regular font lookup
     * throws, the bold typeface is never set.
     */
    private fun setTypeface() {
        try {
            regularTypeface.value =
                InspectionFontHelper.instance!!.typeFaceHavingFontName(CommonLibConstant.FONTNAME_HELVETICA_REGULAR)
            regularBoldTypeface.value =
                InspectionFontHelper.instance!!.typeFaceHavingFontName(CommonLibConstant.FONTNAME_HELVETICA_BOLD)
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(context, LogConstants.logDetails(ex,
                LogConstants.LOG_LEVEL.ERROR.toString(),
                LogConstants.LOG_SEVERITY.HIGH.toString()),
                "commonMobileLib",
                CommonLibConstant.getUtilityDataModel()!!)
        }
    }
    //endregion

    //region "OnTestNetwork Clicked"
    fun onTestNetwork(view: View) {
        // Permission is checked before connectivity, so without permission no network check is
        // made.
        if (allPermissionGranted) {
            try {
                if (CommonLibConstant.checkNetworkConnection(context)) {
                    // If init was never called, the lateinit listener throws here; the catch below
                    // logs that instead of crashing.
                    fragmentCommunicationListener.loadCommonLibNetworkSpeed()
                } else
                    Toast.makeText(context, "No Internet. Try again later.", Toast.LENGTH_SHORT).show()
            } catch (ex: Exception) {
                ex.printStackTrace()
                EETLog.error(context, LogConstants.logDetails(ex, LogConstants.LOG_LEVEL.ERROR.toString(), LogConstants.LOG_SEVERITY.HIGH.toString()),
                        "commonMobileLib", CommonLibConstant.getUtilityDataModel()!!)
            }
        } else
            Toast.makeText(context, "Require permission", Toast.LENGTH_SHORT).show()
    }
    //endregion
}
