/*
 * Lets the user pick a start and end date on one CalendarView and returns the range through the
 * fragment result API. newInstance stores the starting dates and allowed day span in the
 * arguments, initView reads them back and wires Cancel and Done, setupDefaultValues fills the
 * labels and limits the calendar, and setupObserver then reacts to taps. The fields fromDate,
 * toDate and isFromDateCalender are shared by all these steps and decide which end of the range a
 * calendar tap changes. Done posts "FilterByDateResult" with both date strings, Cancel posts
 * "FilterCancelled", and both then ask HomeActivity to remove the fragment.
 */
package com.valleno.ewarehouse.ui.my_transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.databinding.FilterByDateBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import java.util.Calendar
import java.util.Date

class FilterByDateFragment : Fragment() {

    /**
     * Start and end of the range as strings that DateUtils.getLongDate can parse; Done sends these
     * exact values back.
     */
    private var fromDate = ""
    private var toDate = ""
    /**
     * How many days before today the calendar allows; with 30, minDate is the current moment minus
     * 30 days, and with 0 only today can be chosen.
     */
    private var dateFilterMinDays = 0
    private lateinit var binding: FilterByDateBinding
    /**
     * A plain field set by newInstance, not stored in the arguments, so a fragment re-created by
     * the system starts with 0 here.
     */
    var transactionTypeId = 0
    /**
     * True while calendar taps edit the start date, false while they edit the end date; the two
     * date groups switch it.
     */
    var isFromDateCalender = true


    companion object {


        @JvmStatic
        fun newInstance(
            fromDate: String, toDate: String, dateFilterDays: Int, transTypeId: Int
        ) = FilterByDateFragment().apply {
            this.transactionTypeId = transTypeId
            arguments = Bundle().apply {
                putString("fromDate", fromDate)
                putString("toDate", toDate)
                putInt("dateFilterDays", dateFilterDays)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FilterByDateBinding.inflate(inflater, container, false)

        // Log file user journey and FirebaseLog screen name
        (javaClass.canonicalName)?.let { tag ->
            logToFile(LogType.USER_JOURNEY, tag)
            FirebaseLogEvent.screenLogEvent(
                requireContext(), "MTFilterCalendar",
                "MTFilterCalendar"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it copies the arguments into fromDate and toDate, which
        // setupDefaultValues reads.
        initView()
        setupDefaultValues()
        setupObserver()
    }

    private fun initView() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        binding.cancelBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Cancel Button")
            // The bundle is empty; listeners only need the request key to know the filter was
            // dropped.
            setFragmentResult("FilterCancelled", bundleOf())
            (activity as HomeActivity).removeFilterFragment()
        }
        binding.doneBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Done Button")
            setFragmentResult(
                "FilterByDateResult", bundleOf(
                    "fromDate" to fromDate, "toDate" to toDate
                )
            )
            (activity as HomeActivity).removeFilterFragment()
        }

        // If a date key is missing, getString returns null and toString turns it into the text
        // "null".
        arguments?.let {
            fromDate = it.getString("fromDate").toString()
            toDate = it.getString("toDate").toString()
            dateFilterMinDays = it.getInt("dateFilterDays")
        }
    }

    private fun setupObserver() {
        applyLocalization()

        binding.fromToDateCV.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val calender = Calendar.getInstance()
            // clear() resets every field, including the time of day, so the chosen date is
            // midnight of that day; month is zero-based, as CalendarView reports it.
            calender.clear()
            calender.set(Calendar.MONTH, month)
            calender.set(Calendar.YEAR, year)
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            if (isFromDateCalender) {
                // Push the end date forward when the new start date passes it
                if (Date(DateUtils.getLongDate(toDate)).before(calender.time)) {
                    toDate = DateUtils.formatDateAsPerProjectStandard(calender.time).toString()
                    binding.toDateTV.text =
                        DateUtils.getFormattedDate(calender.timeInMillis, "MMM dd")
                }

                fromDate = DateUtils.formatDateAsPerProjectStandard(calender).toString()
                binding.fromDateTV.text =
                    DateUtils.getFormattedDate(calender.timeInMillis, "MMM dd")
            } else {

                // An end date is accepted only if it is strictly after the start: with the start
                // on Mar 5, tapping Mar 5 or earlier fails the check.
                val fromDateLong = Date(DateUtils.getLongDate(fromDate))
                val toDateLong = calender.time
                if (toDateLong.after(fromDateLong)) {
                    toDate = DateUtils.formatDateAsPerProjectStandard(calender.time).toString()
                    binding.toDateTV.text =
                        DateUtils.getFormattedDate(calender.timeInMillis, "MMM dd")
                } else {
                    // On a rejected end date the view jumps back to the current toDate, and the
                    // stored value stays the same.
                    binding.fromToDateCV.setDate(DateUtils.getLongDate(toDate), true, true)
                }

            }

        }
        binding.fromDateGroup.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click From Date")
            isFromDateCalender = true
            toFromDateSelectionVisibility(true)
            binding.fromToDateCV.setDate(DateUtils.getLongDate(fromDate), true, true)

            // Opening the start picker sets the limits again: latest is now, earliest is now minus
            // dateFilterMinDays.
            val calender = Calendar.getInstance()
            binding.fromToDateCV.maxDate = calender.time.time
            calender.add(Calendar.DAY_OF_MONTH, -dateFilterMinDays)
            binding.fromToDateCV.minDate = calender.time.time
        }
        binding.toDateGroup.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click To Date")
            isFromDateCalender = false
            toFromDateSelectionVisibility(false)
            binding.fromToDateCV.setDate(DateUtils.getLongDate(toDate), true, true)

            // The end picker only resets maxDate and keeps the minDate set earlier.
            val calender = Calendar.getInstance()
            binding.fromToDateCV.maxDate = calender.time.time
        }
    }

    private fun applyLocalization() {
        binding.purchaseReceivingTV.text =
            requireContext().getLocalizedString("FilterByDate")
        binding.fromHeaderTV.text = requireContext().getLocalizedString("FilterFrom")
        binding.toHeaderTV.text = requireContext().getLocalizedString("FilterTo")

        binding.doneBT.text = requireContext().getLocalizedString("Done")
        binding.cancelBT.text = requireContext().getLocalizedString("Cancel")
    }

    private fun setupDefaultValues() {

        binding.fromDateTV.text = DateUtils.getFormattedDate(fromDate, "MMM dd")
        binding.toDateTV.text = DateUtils.getFormattedDate(toDate, "MMM dd")

        // The view is set to the start date before the limits below are applied.
        binding.fromToDateCV.date = DateUtils.getLongDate(fromDate)

        val calender = Calendar.getInstance()
        binding.fromToDateCV.maxDate = calender.time.time
        calender.add(Calendar.DAY_OF_MONTH, -dateFilterMinDays)
        binding.fromToDateCV.minDate = calender.time.time

        // Clamp the start date to the earliest selectable day
        if (DateUtils.getLongDate(fromDate) < binding.fromToDateCV.minDate) {
            // calender now holds now minus dateFilterMinDays, with the current time of day,
            // because it was never cleared.
            fromDate = DateUtils.formatDateAsPerProjectStandard(calender).toString()
            binding.fromDateTV.text = DateUtils.getFormattedDate(fromDate, "MMM dd")
        }
        // The start side is highlighted first, matching the default of isFromDateCalender.
        toFromDateSelectionVisibility(true)

    }

    /**
     * The parameter hides the field of the same name; the active end gets the red indicator and
     * the other end gets gray.
     */
    private fun toFromDateSelectionVisibility(fromDate: Boolean) {
        if (fromDate) {
            binding.fromSelectIndicator.setBackgroundColor(
                requireContext().resources.getColor(
                    R.color.app_theme_red
                )
            )
            binding.toSelectIndicator.setBackgroundColor(
                requireContext().resources.getColor(
                    R.color.app_gray_line
                )
            )
        } else {
            binding.fromSelectIndicator.setBackgroundColor(
                requireContext().resources.getColor(
                    R.color.app_gray_line
                )
            )
            binding.toSelectIndicator.setBackgroundColor(
                requireContext().resources.getColor(
                    R.color.app_theme_red
                )
            )
        }
    }
}
