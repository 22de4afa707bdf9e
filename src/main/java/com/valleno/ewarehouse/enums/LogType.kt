/*
 * Enumerates three log categories: user journey, error and system log.
 */
package com.valleno.ewarehouse.enums

enum class LogType {
    USER_JOURNEY, ERROR, SYSTEM_LOG
}
