package com.valleno.ewarehouse.utils

import com.valleno.ewarehouse.data.models.ValidateAppUserResponse

@Suppress("PropertyName")
class Constant {

    companion object {
        //change value with your company and environment code
        const val DEFAULT_ETOOLS_API =
            "https://xapps.example:443/eTools/Tenant/1600/eToolsAPI/api/Connection/Test"
        /**
         * Compile-time tenant code; changing the environment means editing and rebuilding, unlike
         * the mutable values below.
         */
        const val COMPANY_TENANT_CODE: String =
            "eWarehouseTenantQA_1100"                  //Company and Environment Code
        const val PUSH_NOTIFICATION_CALLER: String =
            "pushnotification"               //Param to indicate push notifications caller

        const val APP_SHARED_PREFERENCE_NAME =
            "eWarehouse_shared_preference"    //Shared preference name for global data
        const val APP_SHARED_PREFERENCE_NAME_FOR_SETTINGS: String =
            "eWarehouse_settings_shared_preference"
        const val DEFAULT_LANGUAGE_CODE = "en-US"
        /**
         * Lowest representable date-time, in the same pattern DateUtils parses, usable as a "never
         * synced" starting point.
         */
        const val DEFAULT_SYNC_DATE: String = "0001-01-01T00:00:00"
        /**
         * These mutable globals start as "N/A" rather than null, so reads before they are set
         * yield a placeholder string.
         */
        var ENV_CODE: String = "N/A"
        var EMPLOYEE_ID: String = "N/A"
        var DEALER_CODE: String = "N/A"
        var APP_USER_LANGUAGE: String = "N/A"

        //eWarehouse API Connection
        const val SERVICE_BASE_URL: String =
            "https://xapps.example:10000/eWarehouse/Tenant/QA/1100/WebAPI/api/"

        /**
         * Null until set; callers must handle the null case.
         */
        var USER_DATA: ValidateAppUserResponse? = null
        var COMPANY: String = "N/A"
        var GOOGLE_ANALYTICS_SERVICES: String = "both"

        //Google Analytics, false to disable GA
        var IS_GOOGLE_ANALYTICS: Boolean = true

        //Specify The Os Type For Validate App User
        var OS_TYPE: String = "android"
    }
}
