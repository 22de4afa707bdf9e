/*
 * Posts a string map to a full URL supplied per call through @Url and decodes a nullable boolean
 * reply.
 */
package com.valleno.ewarehouse.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiServiceTestConnection {
    @POST
    suspend fun testConnection(
        @Url apiUrl: String?,
        @Body params: Map<String?, String?>?
    ): Response<Boolean?>
}
