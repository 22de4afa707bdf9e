// Stand-in for the Peko library (com.markodevcic:peko, not served by Maven Central), written from the
// project's calls: requestPermissionsAsync asks for runtime permissions through the activity's
// ActivityResultRegistry (RequestMultiplePermissions) and suspends until the answer, which is read back
// from the real permission state.
package com.markodevcic.peko

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

private val requestCounter = AtomicInteger()

/**
 * Requests [permissions] (those not granted yet) and returns Granted when all of them are granted,
 * Denied with the ones that are not, or Cancelled when the request was interrupted.
 */
suspend fun ComponentActivity.requestPermissionsAsync(vararg permissions: String): PermissionResult {
    val requested = permissions.toList()
    if (requested.all { isGranted(it) }) return PermissionResult.Granted(requested)
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activityResultRegistry.register(
                "peko_request_" + requestCounter.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { answers ->
                launcher?.unregister()
                if (continuation.isActive) {
                    continuation.resume(resultOf(requested, answers.isEmpty()))
                }
            }
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(requested.toTypedArray())
        }
    }
}

private fun ComponentActivity.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

private fun ComponentActivity.resultOf(requested: List<String>, interrupted: Boolean): PermissionResult {
    val denied = requested.filterNot { isGranted(it) }
    return when {
        denied.isEmpty() -> PermissionResult.Granted(requested)
        interrupted -> PermissionResult.Cancelled
        denied.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) } ->
            PermissionResult.Denied.NeedsRationale(denied)
        else -> PermissionResult.Denied.DeniedPermanently(denied)
    }
}
