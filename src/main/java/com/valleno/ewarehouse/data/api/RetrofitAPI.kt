/*
 * Builds one ApiService and caches it in the application instance's retrofitInstance, so callers
 * of provideApiService share a single Retrofit and OkHttp setup. provideApiService builds the
 * service only when none is cached, while resetRetrofit always rebuilds it from the current base
 * URL. Every request passes a header logger, then an interceptor that adds Accept, then one that
 * writes the outcome to the user-journey log. That last interceptor also handles a failed token
 * request: it wipes preferences except the base URL and tenant code, then restarts at the login
 * screen using the context saved by provideApiService.
 */
package com.valleno.ewarehouse.data.api

import android.content.Context
import android.content.Intent
import com.valleno.ewarehouse.eWarehouseApplication.Companion.instance
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.pref.PreferencesHelper
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.utils.logToFile
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitAPI(private val preferencesHelper: PreferencesHelper) {
    /**
     * This is set on each provideApiService call and read only in the token-failure branch.
     * resetRetrofit never sets it, so if no provideApiService call came first, reading it throws
     * and the catch below swallows that, skipping the login restart.
     */
    private lateinit var _context:Context
    fun provideApiService(context: Context): ApiService {
        _context = context
        // Because the service is built only when the slot is empty, later base URL changes are
        // ignored here until resetRetrofit replaces the cached service.
        if (instance.retrofitInstance.value == null) {
            // Retrofit requires a base URL whose path ends in a slash, and the relative ApiService
            // paths are appended to it. For example, a base ending in api/ makes
            // User/GetADEnvironment resolve to api/User/GetADEnvironment on that host.
            val baseUrl = preferencesHelper.getServiceBaseUrl()
            instance.retrofitInstance.value = Retrofit.Builder()
                .addConverterFactory(MoshiConverterFactory.create())
                .baseUrl(baseUrl.toString())
                .client(provideOkHttpClient())
                .build()
                .create(ApiService::class.java)
        }
        return instance.retrofitInstance.value!!
    }


    private fun provideOkHttpClient(): OkHttpClient {
        // Create a logging interceptor to capture HTTP request and response details
        val interceptor = HttpLoggingInterceptor()
        // HEADERS level logs request and reply lines and headers, without payloads.
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // Header-level logging would otherwise print the token; redaction keeps the header name
        // but hides its value.
        interceptor.redactHeader("Authorization")
        // Application interceptors run in the order added. The logger therefore sees each request
        // before Accept is added and sees each response last, while the outcome interceptor sits
        // innermost.
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(headerInterceptor())
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())
                    // Only exactly 200 counts as success, and any other code, including other 2xx
                    // such as 204, is logged as failed with its number.
                    when (response?.code) {
                        200 -> logToFile(
                            LogType.USER_JOURNEY,
                            "API Success: "+chain.request().url
                        )
                        401 -> logToFile(
                            LogType.USER_JOURNEY,
                            "API Failed: UNAUTHORIZED: "+chain.request().url
                        )
                        else -> {
                            logToFile(
                                LogType.USER_JOURNEY,
                                "API Failed: "+response?.code+": "+chain.request().url)
                        }
                    }
                    // Any exception in this block, such as a failed activity start, is dropped so
                    // the response still reaches the caller.
                    try {
                        // The last path segment names the endpoint; for a request to
                        // User/generateJwtToken it is generateJwtToken.
                        val PathSegment = chain.request().url.pathSegments.get(chain.request().url.pathSegments.size-1)
                        if(PathSegment == "generateJwtToken" && response?.code != 200)
                        {
                            // The base URL and tenant code are read before clear() and written
                            // back after it, so the login screen can still reach the same service
                            // and tenant.
                            val serviceBaseUrl = preferencesHelper.getServiceBaseUrl()
                            val companyTenantCode = preferencesHelper.getCompanyTenantCode()
                            preferencesHelper.clear()
                            preferencesHelper.setServiceBaseUrl(serviceBaseUrl.toString())
                            preferencesHelper.setCompanyTenantCode(companyTenantCode.toString())
                            val intent = LoginActivity.getStartIntent(_context)
                            // relaunch activity
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // FLAG_ACTIVITY_NEW_TASK is needed when the saved context is not an
                            // Activity. Together with CLEAR_TASK it replaces the existing task, so
                            // back navigation cannot return to earlier screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            _context.startActivity(intent)
                        }
                    }
                    catch (e:Exception){}

                    // The original response is returned untouched, so the caller of
                    // generateJWTToken still receives the failed reply.
                    return response!!
                }
            })
            .build()
    }

    /**
     * Replaces the cached service with one built from the stored base URL and a fresh
     * OkHttpClient. Call it after that URL changes, since provideApiService keeps whatever is
     * cached.
     */
    fun resetRetrofit(){
        val baseUrl = preferencesHelper.getServiceBaseUrl()
        instance.retrofitInstance.value = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(baseUrl.toString())
            .client(provideOkHttpClient())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * addHeader appends rather than replaces, so a request that already declared Accept would
     * carry two such headers.
     */
    private fun headerInterceptor(): Interceptor {
        return Interceptor { chain ->
            var request = chain.request()
            request = request.newBuilder()
                .addHeader("Accept", "application/json")
                .build()
            chain.proceed(request)
        }
    }
}
