/*
 * Lists the part-code entries that share a suffix, taken from the arguments written by
 * newInstance, and lets the user pick one. The view is set up in onViewCreated: the adapter is
 * created first, then filled. When only one entry exists it is pre-selected. On confirm, the
 * selected entry's item is sent as "barcode" under the "ShipmentPartScanResult" fragment result,
 * and HomeActivity is asked to go back. With nothing selected, a localized alert is shown instead.
 */
package com.valleno.ewarehouse.ui.shipment.fragments.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentShipmentMultiSuffixBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SuffixListAdapter
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog

class ShipmentPartsMultipleSuffixFragment : Fragment() {

    private lateinit var binding: FragmentShipmentMultiSuffixBinding
    private var suffixListAdapter: SuffixListAdapter? = null
    private lateinit var partCodeList: List<PartCodeListResponse>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentShipmentMultiSuffixBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and then both journey logging and
        // the screen event are skipped.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "ShipmentSuffixList", "ShipmentSuffixList")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        // The adapter must exist before setData runs, because addData is reached through a safe
        // call and would silently do nothing on a null adapter.
        setUpRecyclerView()
        if (arguments != null) {
            // Throws if the arguments lack the "partCodeItem" list.
            partCodeList = requireArguments().getParcelableArrayList("partCodeItem")!!
            setData(partCodeList)
        }
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentSuffixList_SelectClick", "ShipmentSuffixList", "ShipmentSuffixList")

            if (suffixListAdapter?.selectedItem() !== null) {
                FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentSuffixList_ItemClick", "ShipmentSuffixList", "ShipmentSuffixList")
                setFragmentResult(
                    "ShipmentPartScanResult",
                    bundleOf("barcode" to suffixListAdapter?.selectedItem()?.item.toString())
                )
                (activity as HomeActivity).backButtonFromShipmentMultipart()
            } else {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "PleaseSelectSuffix"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK")
                )
            }

        }
    }

    private fun setUpRecyclerView() {
        // Starts with an empty list and a click callback that does nothing; setData supplies the
        // entries later.
        suffixListAdapter = SuffixListAdapter(ArrayList()) { }
        binding.partListRV.adapter = suffixListAdapter
    }

    private fun setupObserver() {
        // Only sets localized texts; nothing is observed here.
        applyLocalization()
        binding.confirmBT.text=getLocalizedString(requireContext(), "SelectAndProceed")
    }

    private fun setData(partCodeList: List<PartCodeListResponse>) {
        // Pre-selecting a lone entry lets Confirm pass without a tap.
        if (partCodeList.size == 1) partCodeList[0].isSelected = true
        suffixListAdapter?.addData(partCodeList)
        // Count shown with at least two digits
        val size =
            if (partCodeList.size > 9) "${partCodeList.size}" else "0${partCodeList.size}"
        // Seven entries read as Found 07, then the localized phrase, then the first entry's
        // trimmed part. An empty list throws at index 0.
        binding.umoTV.text = "${getLocalizedString(requireContext(), "Found")} $size ${
            getLocalizedString(requireContext(), "PartsWithSameSuffixForPartCode")} ${
            partCodeList[0].part?.trim()}"
    }

    private fun applyLocalization() {
        binding.selectOrderTv.text = getLocalizedString(requireContext(), "SelectAnyOneToProceed")
    }

    companion object {
        fun newInstance(partCodeItem: List<PartCodeListResponse>): ShipmentPartsMultipleSuffixFragment {
            val bundle = Bundle()
            // The list passed in must actually be an ArrayList, or this cast throws a
            // ClassCastException.
            bundle.putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<PartCodeListResponse>)
            val instance = ShipmentPartsMultipleSuffixFragment()
            instance.arguments = bundle
            return instance
        }
    }
}
