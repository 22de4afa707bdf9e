/*
 * Four result states: success, error, loading, and network error.
 */
package com.valleno.ewarehouse.enums

enum class Status {
    SUCCESS, ERROR, LOADING, NETWORK_ERROR
}
