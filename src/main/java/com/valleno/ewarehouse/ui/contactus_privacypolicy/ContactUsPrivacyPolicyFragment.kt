/*
 * Shows the same web layout inside HomeActivity and hides the layout's own action bar, because the
 * host sets the title. newInstance stores the URL and title in companion-object fields rather than
 * in fragment arguments, so every instance shares them and the last call wins. initView loads
 * webViewUrl once the view exists. onResume has the host set its title and hide its filter and
 * refresh icons, which requires the host to be a HomeActivity.
 */
package com.valleno.ewarehouse.ui.contactus_privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.databinding.FragmentContactusPrivacypolicyBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile

class ContactUsPrivacyPolicyFragment : Fragment() {

    lateinit var binding: FragmentContactusPrivacypolicyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactusPrivacypolicyBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and in that case neither the file
        // log nor the screen event is sent.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "WebLayout", "WebLayout")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.actionBarCL.visibility = View.GONE
        binding.wVContactUs.loadUrl(webViewUrl)
        binding.wVContactUs.settings.javaScriptEnabled = true
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

    companion object {
        /**
         * The value is empty until newInstance runs, so a fragment created any other way loads an
         * empty URL.
         */
        var webViewUrl = ""
        var titleText = "titleText"
        @JvmStatic
        fun newInstance(
            webUrl: String,
            title: String
        ): ContactUsPrivacyPolicyFragment {
            val fragment = ContactUsPrivacyPolicyFragment()
            webViewUrl = webUrl
            titleText = title
            return fragment
        }
    }
}
