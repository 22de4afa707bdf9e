package com.valleno.ewarehouse.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ValidateAppUserModel
import com.valleno.ewarehouse.databinding.ActivityLoginBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.ui.forgot_password.ForgotPasswordActivity
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.viewmodel.LoginViewModel
import com.valleno.ewarehouse.ui.settings.SettingsActivity
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.loadImage
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-in screen: user name and password, or Azure AD when the tenant's AD environment enables it.
 * An active user goes on to Home; the language pack is downloaded first when none is stored.
 */
class LoginActivity : BaseActivity() {

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    lateinit var binding: ActivityLoginBinding
    private val loginViewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logToFile(LogType.USER_JOURNEY, localClassName)
        FirebaseLogEvent.screenLogEvent(this, "Login", "Login")
        // Shown once the AD environment says Azure AD sign-in is enabled for the tenant.
        binding.clAzureAdGroup.gone()
        binding.signInBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Sign In")
            FirebaseLogEvent.buttonLogEvent(this, "Login_SignInClick", "Login", "Login")
            if (validate()) {
                loginViewModel.login(
                    ValidateAppUserModel(
                        UserName = binding.usernameET.asString(),
                        IsAzureAD = false,
                        Password = binding.passwordET.asString()
                    ), this, false
                )
            }
        }
        binding.azureAdBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Sign In With Azure AD")
            FirebaseLogEvent.buttonLogEvent(this, "Login_AzureADClick", "Login", "Login")
            // A sign-in already under way is not started a second time.
            if (!loginViewModel.isAzureAdInitialized) {
                loginViewModel.initAzureAd(this)
            }
        }
        binding.forgotPasswordTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Forgot Password")
            FirebaseLogEvent.buttonLogEvent(this, "Login_ForgotPasswordClick", "Login", "Login")
            startActivity(
                ForgotPasswordActivity.getStartIntent(this, loginViewModel.getAdEnvironment()?.appImage ?: "")
            )
        }
        binding.troubleSignInTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Trouble Signing In")
            FirebaseLogEvent.buttonLogEvent(this, "Login_TroubleSigningInClick", "Login", "Login")
            startActivity(SettingsActivity.getStartIntent(this))
        }
        applyLocalization()
        setupObserver()
    }

    private fun setupObserver() {
        loginViewModel.adEnvironment.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { adEnvironment ->
                        if (adEnvironment.adEnabled == true) binding.clAzureAdGroup.visible()
                        else binding.clAzureAdGroup.gone()
                        adEnvironment.environment?.let { environment ->
                            binding.appEnvironmentTV.text =
                                getLocalizedString(this, "Server").plus(": ").plus(environment)
                        }
                        if (!adEnvironment.appImage.isNullOrEmpty()) {
                            binding.logoIV.loadImage(adEnvironment.appImage, R.drawable.login_logo)
                        }
                    }
                }
                Status.ERROR, Status.NETWORK_ERROR -> {
                    it.message?.let { message -> logToFile(LogType.ERROR, message) }
                }
                else -> {}
            }
        }
        loginViewModel.loginResponse.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // The language pack is fetched only when none was synced yet (the splash
                    // clears the date when the user's culture changes).
                    if (PreferencesHelperImpl(this).getLastLocalizationSyncDate().isNullOrEmpty()) {
                        loginViewModel.getLocalizationData(this)
                    } else {
                        openHome()
                    }
                }
                // Empty credentials, a wrong password (204), an inactive user or no network.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { message -> showAlertDialog(message) }
                }
            }
        }
        loginViewModel.loginResponseServiceDown.observe(this) {
            dismissProgressDialog()
            it.message?.let { message -> showAlertDialog(message) }
        }
        loginViewModel.localizationResponse.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                // A failed download does not keep the user out; the app's own texts are used.
                Status.SUCCESS, Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    openHome()
                }
            }
        }
    }

    private fun openHome() {
        startActivity(HomeActivity.getStartIntent(this))
        finish()
    }

    private fun validate(): Boolean {
        var isValid = true
        if (binding.usernameET.asString().isEmpty()) {
            isValid = false
            showAlertDialog(getString(R.string.empty_username_error))
        }
        return isValid
    }

    private fun applyLocalization() {
        binding.usernameET.hint = getLocalizedString(this, "UserName")
        binding.passwordET.hint = getLocalizedString(this, "Password")
        binding.signInBT.text = getLocalizedString(this, "SignIn")
        binding.azureAdBT.text = getLocalizedString(this, "LoginWithAzure")
        binding.forgotPasswordTV.text = getLocalizedString(this, "ForgotPassword")
        binding.troubleSignInTV.text = getLocalizedString(this, "TroubleSigningIn")
        binding.appVersionInfoTV.text = getString(R.string.app_name).plus(" v1.3.0024")
    }
}
