/*
 * Shows a password-reset screen that takes a username, asks the view model to reset its password,
 * and reacts to the result. onCreate builds the layout, wires the back and reset buttons, and
 * subscribes to the view model's reset response. Each click on reset first runs validate, and only
 * then sends the request. The observer turns each response state into progress or alert dialogs.
 * On success, it sends the user back to the login screen.
 */
package com.valleno.ewarehouse.ui.forgot_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.databinding.ActivityForgotPasswordBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.ui.forgot_password.viewmodel.ForgotPasswordViewModel
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.disabled
import com.valleno.ewarehouse.utils.loadImage
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordActivity : BaseActivity() {

    lateinit var binding: ActivityForgotPasswordBinding
    /**
     * Koin creates this view model lazily, on first access, and it lasts for the life of this
     * activity.
     */
    private val forgotPasswordViewModel: ForgotPasswordViewModel by viewModel<ForgotPasswordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logToFile(LogType.USER_JOURNEY, this.getLocalClassName())
        FirebaseLogEvent.screenLogEvent(
            this,
            "ResetPassword",
            "ResetPassword"
        )
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The logo is loaded only when the launching intent carries a URL. The login_logo drawable
        // is passed along as the fallback image.
        intent.getStringExtra(LOGO_URL)?.let { binding.logoIV.loadImage(it, R.drawable.login_logo) }
        binding.backIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Back Button")
            finish()
        }
        binding.resetPasswordBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset Password")
            FirebaseLogEvent.buttonLogEvent(
                this,
                "ResetPassword_SubmitClick",
                "ResetPassword",
                "ResetPassword"
            )
            // validate shows its own alert when the username is empty, so a failed check needs no
            // message here. The request body is a single "UserName" entry.
            if (validate()) {
                forgotPasswordViewModel.forgotPassword(
                    mapOf("UserName" to binding.usernameET.asString()),
                    this
                )
            }
        }
        // The observer is tied to this activity's lifecycle, so it receives results only while the
        // screen is active.
        setupObserver()
    }

    private fun setupObserver() {
        forgotPasswordViewModel.resetPasswordResponse.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // If data or userId is null, the progress dialog closes and nothing else is
                    // shown.
                    it.data?.let { resetPasswordResponse ->
                        resetPasswordResponse.userId?.let { userId ->
                            if (userId == 0) {
                                showAlertDialog("User does not exist!")
                            } else {
                                // Disabling the button stops a second reset request after the link
                                // has been sent.
                                binding.resetPasswordBT.disabled()
                                showAlertDialog(
                                    "Password reset link has been sent your email.",
                                    iconDrawable = this.getDrawable(R.drawable.ic_green_tick_sucess),
                                    positiveButtonFunction = {
                                        startActivity(LoginActivity.getStartIntent(this))
                                        this.finishAffinity()
                                    })
                            }
                        }
                    }
                }
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    // A null message leaves only the closed progress dialog, with no alert.
                    it.message?.let { it1 -> showAlertDialog(it1) }
                }
            }
        }
    }

    private fun validate(): Boolean {
        var isValid = true
        if (binding.usernameET.asString().isEmpty()) {
            isValid = false
            showAlertDialog(getString(R.string.empty_username_error))
        }
        return isValid
    }

    companion object {
        const val LOGO_URL = "logo_url"

        /**
         * The logo URL is stored under LOGO_URL, which onCreate reads back to load the logo.
         */
        fun getStartIntent(context: Context, logoUrl: String) =
            Intent(context, ForgotPasswordActivity::class.java).putExtra(LOGO_URL, logoUrl)
    }
}
