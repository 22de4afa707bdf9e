// Stand-in for the Peko library (com.markodevcic:peko, not served by Maven Central), written from the
// project's calls: the outcome of a permission request.
package com.markodevcic.peko

sealed class PermissionResult {
    /** Every requested permission is granted. */
    class Granted(val grantedPermissions: Collection<String>) : PermissionResult()

    /** Some were denied: the user may still be asked again (NeedsRationale), or not any more. */
    sealed class Denied(val deniedPermissions: Collection<String>) : PermissionResult() {
        class NeedsRationale(deniedPermissions: Collection<String>) : Denied(deniedPermissions)
        class DeniedPermanently(deniedPermissions: Collection<String>) : Denied(deniedPermissions)
    }

    /** The request was interrupted before the user answered. */
    object Cancelled : PermissionResult()
}
