/*
 * Shows the reason a purchase transaction failed, or notes for an item not shipped, inside
 * HomeActivity. newInstance puts the message, a part string and a shipping flag into the arguments
 * and sets transactionTypeId on the instance. onViewCreated first runs initView, which reads those
 * arguments and builds the message text. It then runs applyLocalization, which relies on part
 * having been read and hides HomeActivity's filter and refresh icons. Confirm logs the click and
 * sends the activity back.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.databinding.ActivityReasonFailerBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class ReasonFailureFragment : Fragment() {

    private lateinit var binding : ActivityReasonFailerBinding

    private var errorMessage = ""
    private var part = ""
    private var tobeShipped : String? = null
    /**
     * Assigned by newInstance directly on the instance rather than through the arguments bundle.
     */
    var transactionTypeId = 1


    /**
     * Writes the same three keys that newInstance puts in the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("errorMessage",errorMessage)
        outState.putString("part",part)
        outState.putString("tobeShipped",tobeShipped)
    }

    companion object {

        @JvmStatic
        fun newInstance(errorMessage: String?, part: String?,transTypeId : Int ,tobeShipped:String?) =
            ReasonFailureFragment().apply {
                transactionTypeId = transTypeId
                arguments = Bundle().apply {
                    putString("errorMessage",errorMessage)
                    putString("part",part)
                    putString("tobeShipped",tobeShipped)
                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View? {
        binding = ActivityReasonFailerBinding.inflate(inflater, container, false)
        // The user-journey and screen events are logged only when the class has a canonical name.
        javaClass.canonicalName?.let {
            //log to file
            logToFile(LogType.USER_JOURNEY,it)
            FirebaseLogEvent.screenLogEvent(requireContext(),"ReasonForFailure","ReasonForFailure")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setupObserver()
    }

    private fun setupObserver() {
        applyLocalization()
    }



    private fun initView() {
        arguments?.let {
            // A missing key becomes the text "null" here, because toString is called on a null
            // String.
            errorMessage = it.getString("errorMessage"  ).toString()
            part = it.getString("part"  ).toString()
            tobeShipped = it.getString("tobeShipped"  )

            // With no flag, the raw message is shown followed by the contact-admin note. With "1",
            // a localized failure heading comes first. Any other value shows the not-shipping
            // heading and the message, with no admin note.
            if(null != tobeShipped)
            {
                if(tobeShipped.equals("1"))
                {
                    binding.txtMessage.setText(getLocalizedString(requireContext(),"ReasonForFailure") + ":\n\n\n" + errorMessage)

                    val msg2= getLocalizedString(requireContext(),"ContactSystemAdmin")
                    binding.txtMessage.setText(binding.txtMessage.text.toString() + "\n\n\n" + msg2)
                }
                else
                {
                    binding.txtMessage.setText(getLocalizedString(requireContext(),"NotesForNotShipping") + "\n\n\n" + errorMessage)
                }
            }
            else
            {
                binding.txtMessage.setText(errorMessage)

                val msg2= getLocalizedString(requireContext(),"ContactSystemAdmin")
                binding.txtMessage.setText(binding.txtMessage.text.toString() + "\n\n\n" + msg2)
            }

        }

        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY,"Click Confirm")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"ReasonForFailure_OkayClick","ReasonForFailure","ReasonForFailure")
            (activity as HomeActivity).onBackPressed()
        }
    }


    private fun applyLocalization(){

        // Assumes the host activity is a HomeActivity, because the cast fails otherwise.
        activity?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            it.binding.imgRefresh.gone()
        }

        binding.confirmBT.text = getLocalizedString(requireContext(), "OK")
        // Splits part on runs of whitespace. For example, "A12 Bolt M8" gives "Bolt  (M8)", and
        // "A12 Bolt " gives a trailing empty token, so the title is just "Bolt  ". Fewer than
        // three tokens makes the indexing throw.
        val array = part.split("\\s+".toRegex()).toTypedArray()
        binding.txtPartTitle.text =  array[1] +"  "+ (if (array[2].isEmpty()) "" else "(" + array[2] + ")")
    }

}
