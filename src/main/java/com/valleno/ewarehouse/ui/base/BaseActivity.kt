/*
 * Base for the app's activities: each subclass is locked to portrait when it is created, and then
 * hashKey writes a Base64 digest of each signing certificate of the package to Logcat, while
 * lookup or digest failures go to the file log instead.
 */
package com.valleno.ewarehouse.ui.base

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //APPLY Portrait mode for all of Activities.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Runs after super.onCreate, on every creation of any subclass, including recreation after
        // configuration changes.
        hashKey()
    }

    private fun hashKey() {
        try {
            val info =
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )

            // One digest is built and logged per signature returned for the package.
            for (signature: Signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Each signature yields one Base64 line under the tag LOG_.
                Log.i("LOG_", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        } catch (e: NoSuchAlgorithmException) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }
}
