/*
 * Shows the part codes that share a suffix, received as a parcelable list, and lets the user pick
 * one. On confirm, the selected item's code is published under "barcode" to the fragment-result
 * key "BranchTransferIssuePartScanResult", and HomeActivity then navigates back. If nothing is
 * selected, a localized alert is shown instead. The adapter is created before the arguments are
 * read, so setData always has an adapter to fill.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissueMultiSuffixBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SuffixListAdapter
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog

class BranchTransferIssuePartsMultipleSuffixFragment : Fragment() {

    private lateinit var binding: FragmentBranchtransferissueMultiSuffixBinding
    private lateinit var partCodeList: List<PartCodeListResponse>
    private var suffixListAdapter: SuffixListAdapter? = null

    companion object {
        fun newInstance(partCodeItem: List<PartCodeListResponse>): BranchTransferIssuePartsMultipleSuffixFragment {
            val args = Bundle()
            // The cast needs an ArrayList; any other List implementation throws ClassCastException
            // here.
            args.putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<PartCodeListResponse>)
            val fragment = BranchTransferIssuePartsMultipleSuffixFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBranchtransferissueMultiSuffixBinding.inflate(inflater, container, false)
        this.javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "BTIssueSuffixList",
                "BTIssueSuffixList"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        setUpRecyclerView()
        if (arguments != null) {
            // Assumes the arguments came from newInstance; if the key is missing, !! throws.
            partCodeList = arguments?.getParcelableArrayList("partCodeItem")!!
            setData(partCodeList)
        }

        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueSuffixList_SelectClick",
                "BTIssueSuffixList",
                "BTIssueSuffixList"
            )
            // Only a selected row can proceed; the adapter's selection state decides, including
            // the single-item preselect made in setData.
            if(suffixListAdapter?.selectedItem() != null) {
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTIssueSuffixList_ItemClick",
                    "BTIssueSuffixList",
                    "BTIssueSuffixList"
                )
                // The result reaches whichever fragment listens on this key, and it is set before
                // navigating back so it is waiting when that screen resumes.
                setFragmentResult(
                    "BranchTransferIssuePartScanResult", bundleOf(
                        "barcode" to "${suffixListAdapter?.selectedItem()?.item}"
                    )
                )
                (activity as HomeActivity).backButtonFromBranchTransferIssueMultipart()
            } else {
                val alertMSg = requireContext().getLocalizedString("PleaseSelectSuffix")
                requireActivity().showAlertDialog(title = alertMSg, titleOfPositiveButton = requireContext().getLocalizedString("OK"))
            }
        }
    }
    private fun setUpRecyclerView() {
        // The row-click callback is empty; selection is only read from the adapter when confirm is
        // pressed.
        suffixListAdapter = SuffixListAdapter(mutableListOf()) {
        }
        binding.partListRV.adapter = suffixListAdapter
    }

    /**
     * Only applies localized texts; nothing is observed here.
     */
    private fun setupObserver() {
        applyLocalization()
        binding.confirmBT.text = requireContext().getLocalizedString("SelectAndProceed")
    }

    private fun setData(partCodeListResponse: List<PartCodeListResponse>) {
        // A lone candidate is preselected so the user can confirm without tapping it.
        if (partCodeListResponse.size == 1) {
            partCodeListResponse[0].isSelected = true
        }
        suffixListAdapter?.addData(partCodeListResponse)

        // Pads counts below 10 to two digits: 3 becomes "03", while 12 stays "12".
        val showCount = if (partCodeListResponse.size > 9) "${partCodeListResponse.size}"
        else "0" + partCodeListResponse.size

        // Reads element 0 for the part code shown in the header, so the list must hold at least
        // one item.
        binding.umoTV.text = "${requireContext().getLocalizedString("Found")} " +
                "$showCount ${requireContext().getLocalizedString("PartsWithSameSuffixForPartCode")} " +
                "${partCodeListResponse[0].part?.trim()}"
    }

    private fun applyLocalization() {
        binding.selectOrderTv.text = requireContext().getLocalizedString("SelectAnyOneToProceed")
    }
}
