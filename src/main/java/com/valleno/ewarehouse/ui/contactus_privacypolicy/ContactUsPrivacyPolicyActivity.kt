/*
 * Shows a web page in a full-screen activity that keeps its own action bar and back button
 * visible. The page address and a title key arrive as intent extras built by getStartIntent.
 * onCreate inflates the shared layout, logs the screen name and then calls initView. initView
 * reads the extras, loads the page with JavaScript enabled, and sets the localized title.
 */
package com.valleno.ewarehouse.ui.contactus_privacypolicy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valleno.ewarehouse.databinding.FragmentContactusPrivacypolicyBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class ContactUsPrivacyPolicyActivity : BaseActivity() {

    lateinit var binding: FragmentContactusPrivacypolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContactusPrivacypolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logToFile(LogType.USER_JOURNEY, localClassName)
        initView()
    }

    private fun initView() {
        binding.actionBarCL.visibility = View.VISIBLE
        binding.backIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Clicked Back")
            finish()
        }
        // Either extra may be absent. A missing URL leaves the WebView unloaded, and a missing
        // title leaves the layout's own text in place.
        val webViewUrl = intent.getStringExtra("webUrl")
        val titleText = intent.getStringExtra("titleText")
        webViewUrl?.let {
            binding.wVContactUs.loadUrl(webViewUrl)
            binding.wVContactUs.settings.javaScriptEnabled = true
        }
        titleText?.let {
            binding.titleTV.text = getLocalizedString(this,titleText)
        }
    }

    companion object {
        /**
         * The extra keys written here must match the keys initView reads.
         */
        fun getStartIntent(context: Context, webUrl: String, title: String): Intent {
            return Intent(context, ContactUsPrivacyPolicyActivity::class.java).apply {
                putExtra("webUrl", webUrl)
                putExtra("titleText", title)
            }
        }
    }
}
