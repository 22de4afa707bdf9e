package com.ralnono.commonmobilelib.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralnono.commonmobilelib.UtilityDataModel
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder
import com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBinding
import com.ralnono.commonmobilelib.listener.CommonLibFragmentCommunicationListener
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant
import com.ralnono.commonmobilelib.misc.utility.InspectionFontHelper
import com.ralnono.commonmobilelib.utils.Utils
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel
import com.ralnono.commonmobilelib.viewmodelfactory.InspectionViewModelFactory

/**
 * The network speed test screen: runs the test as soon as it is shown, shows its results, tells the
 * host (a CommonLibFragmentCommunicationListener) of the report and mails the zipped Logs folder.
 * A fragment the system recreates (a rotation) takes the values the first one left in GlobalVariables.
 */
class TestNetworkFragment(
    private val appName: String = GlobalVariables.utilityGlobalModel?.appName.orEmpty(),
    private val url: String = GlobalVariables.utilityGlobalModel?.baseURL.orEmpty(),
    private val timeout: Int = GlobalVariables.TIMEOUT.toInt(),
    private val labels: HashMap<String, String> = GlobalVariables.localizedvariables,
    private val logsDirectory: String = GlobalVariables.LOG_DIR.orEmpty()
) : Fragment() {
    private lateinit var binding: FragmentNetworkSpeedBinding
    private lateinit var viewModel: TestNetworkViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        GlobalVariables.localizedvariables.putAll(labels)
        GlobalVariables.TIMEOUT = timeout.toLong()
        GlobalVariables.LOG_DIR = logsDirectory
        GlobalVariables.utilityGlobalModel = UtilityDataModel(
            "NetworkTest", GlobalVariables.employeeIdWithName, GlobalVariables.company,
            GlobalVariables.serviceCenter, url, GlobalVariables.appVersion, appName, logsDirectory
        )
        InspectionFontHelper.instance.loadFonts(requireContext())

        binding = FragmentNetworkSpeedBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this, InspectionViewModelFactory(requireActivity()))[TestNetworkViewModel::class.java]
        binding.testnetwork = viewModel
        binding.tvTestSpeed.text = CommonLibConstant.getLocalisedString(requireContext(), "TestNetworkSpeed")
        binding.btnSendReport.setOnClickListener {
            viewModel.onSendDiagnostics(it)
            viewModel.showDialog()
            Utils.composeMailForSend(requireActivity(), viewModel)
        }
        binding.ivBackArrow.setOnClickListener { viewModel.onCancelTestNetwork(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val holder = arguments?.getSerializable(CommonLibConstant.IntentKeys.InspectionDataHolder.toString())
                as? InspectionDataHolder ?: InspectionDataHolder()
        viewModel.init(requireActivity() as CommonLibFragmentCommunicationListener, holder)
        viewModel.allPermissionGranted = true
        viewModel.startNetworkTest()
    }

    override fun onResume() {
        super.onResume()
        (activity as? CommonLibFragmentCommunicationListener)?.onResumeCallbackForTitleChange()
    }
}
