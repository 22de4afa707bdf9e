/*
 * Lazily builds one Retrofit instance that uses Gson conversion over a shared OkHttp client whose
 * connect, read and write timeouts all come from GlobalVariables.TIMEOUT in seconds. Later
 * getClient calls return the cached instance.
 */
package com.ralnono.commonmobilelib.retrofit

import com.ralnono.commonmobilelib.app_manager.GlobalVariables

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    var retrofit: Retrofit?=null

    private val okHttpClient: OkHttpClient = OkHttpClient().newBuilder()
        .connectTimeout(GlobalVariables.TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(GlobalVariables.TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(GlobalVariables.TIMEOUT, TimeUnit.SECONDS)
        .build()

    fun getClient():Retrofit?{

        // Because retrofit is a public var, setting it back to null makes the next call build a
        // new instance.
        if(retrofit==null){

                retrofit= Retrofit.Builder()
                    .baseUrl("https://api-host.example:10000/service/api/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

        }
        return retrofit
    }

}
