/*
 * Plain mutable holder of tenant, sync-date and credential values for validating an app user.
 */
package com.valleno.ewarehouse.data.models

data class ValidateAppUserModel(
  var TenantCode: String? = "",
  var LastConfigSyncDate: String? = "",
  var LastRoleSyncDate: String? = "",
  var UserName: String? = "",
  var IsAzureAD: Boolean = true,
  var Password: String? = ""
)
