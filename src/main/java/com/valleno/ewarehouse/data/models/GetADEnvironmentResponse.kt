/*
 * Holds a response that Moshi decodes from JSON, with each @Json annotation binding a JSON key to
 * a property, and lets it be passed between Android components as a Parcelable. Parcel is a
 * positional stream with no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The nested AzureConfigurationClass is written inline inside the
 * outer parcel, and its own CREATOR reads it back at the same position. Nullable Booleans and the
 * nested object are each preceded by an int flag, so a reader knows whether more data follows for
 * that field.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property defaults to null, so an instance can be built with no arguments. Properties typed
 * Any? go through writeValue and readValue, which record the runtime type in the parcel so that
 * readValue can rebuild a value of that type.
 */
data class GetADEnvironmentResponse(

    @Json(name = "lastRoleSyncDate") val lastRoleSyncDate: Any? = null,
    @Json(name = "validationType") val validationType: String? = null,
    @Json(name = "tenantCode") val tenantCode: Any? = null,
    @Json(name = "userName") val userName: Any? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "versionCode") val versionCode: String? = null,
    @Json(name = "lastConfigSyncDate") val lastConfigSyncDate: Any? = null,
    @Json(name = "password") val password: Any? = null,
    @Json(name = "environment") val environment: String? = null,
    @Json(name = "lastActivityDate") val lastActivityDate: String? = null,
    @Json(name = "adEnabled") val adEnabled: Boolean? = null,
    @Json(name = "appImageModifiedDate") val appImageModifiedDate: String? = null,
    @Json(name = "appImage") val appImage: String? = null,
    @Json(name = "customerCode") val customerCode: String? = null,
    @Json(name = "rememberMe") val rememberMe: Boolean? = null,
    @Json(name = "email") val email: Any? = null,
    @Json(name = "azureConfiguration") val azureConfiguration: AzureConfigurationClass? = null,
    @Json(name = "isAzureAD") val isAzureAD: Boolean? = null
): Parcelable {
    // Nullable booleans and the nested configuration are preceded by a presence flag (0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readValue(GetADEnvironmentResponse::class.java.classLoader),
        if (parcel.readInt() == 0) null else AzureConfigurationClass.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * Writes fields in the exact order the Parcel constructor reads them. Reordering, adding or
     * dropping a write here without the matching change there shifts every later read onto the
     * wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(lastRoleSyncDate)
        parcel.writeString(validationType)
        parcel.writeValue(tenantCode)
        parcel.writeValue(userName)
        parcel.writeString(version)
        parcel.writeString(versionCode)
        parcel.writeValue(lastConfigSyncDate)
        parcel.writeValue(password)
        parcel.writeString(environment)
        parcel.writeString(lastActivityDate)
        // The flag pattern writes a different number of ints depending on the value. For example,
        // null writes only 0, false writes 1 then 0, and true writes 1 then 1. The reader reads
        // the flag first and reads the second int only when the flag is nonzero. Smart casting
        // works here because adEnabled is a val.
        if (adEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (adEnabled) 1 else 0)
        }
        parcel.writeString(appImageModifiedDate)
        parcel.writeString(appImage)
        parcel.writeString(customerCode)
        if (rememberMe == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (rememberMe) 1 else 0)
        }
        parcel.writeValue(email)
        // When present, the nested object's fields follow the 1 flag directly in the same parcel,
        // and the Parcel constructor hands the stream to AzureConfigurationClass.CREATOR at that
        // point.
        if (azureConfiguration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            azureConfiguration.writeToParcel(parcel, flags)
        }
        if (isAzureAD == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAzureAD) 1 else 0)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Most properties are var, so they can be changed after decoding, while serviceID is fixed at
     * construction. It parcels itself independently, so it can also be sent on its own.
     */
    data class AzureConfigurationClass(
        @Json(name = "serviceID") val serviceID: String? = null,
        @Json(name = "azureID") var azureID: String? = null,
        @Json(name = "instanceURL") var instanceURL: String? = null,
        @Json(name = "serviceName") var serviceName: String? = null,
        @Json(name = "tenantName") var tenantName: String? = null,
        @Json(name = "tenantID") var tenantID: String? = null,
        @Json(name = "primaryDomain") var primaryDomain: String? = null,
        @Json(name = "domainName") var domainName: String? = null,
        @Json(name = "applicationName") var applicationName: String? = null,
        @Json(name = "clientID") var clientID: String? = null,
        @Json(name = "clientSecretID") var clientSecretID: String? = null,
        @Json(name = "clientSecretValue") var clientSecretValue: String? = null,
        @Json(name = "callbackPath") var callbackPath: String? = null,
        @Json(name = "signedOutCallbackPath") var signedOutCallbackPath: String? = null,
        @Json(name = "createdOn") var createdOn: String? = null,
        @Json(name = "createdBy") var createdBy: String? = null,
        @Json(name = "modifiedOn") var modifiedOn: String? = null,
        @Json(name = "modifiedBy") var modifiedBy: String? = null,
        @Json(name = "isAzureAuthentication") var isAzureAuthentication: Boolean? = null,
        @Json(name = "iOSRedirectURI") var iOSRedirectURI: String? = null,
        @Json(name = "androidRequest") var androidRequest: String? = null

    ) : Parcelable {
        // Reads 18 strings in declaration order, from serviceID through modifiedBy, then the
        // flag-encoded isAzureAuthentication, then the last two strings. This matches the write
        // sequence in writeToParcel below.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(serviceID)
            parcel.writeString(azureID)
            parcel.writeString(instanceURL)
            parcel.writeString(serviceName)
            parcel.writeString(tenantName)
            parcel.writeString(tenantID)
            parcel.writeString(primaryDomain)
            parcel.writeString(domainName)
            parcel.writeString(applicationName)
            parcel.writeString(clientID)
            parcel.writeString(clientSecretID)
            parcel.writeString(clientSecretValue)
            parcel.writeString(callbackPath)
            parcel.writeString(signedOutCallbackPath)
            parcel.writeString(createdOn)
            parcel.writeString(createdBy)
            parcel.writeString(modifiedOn)
            parcel.writeString(modifiedBy)
            // isAzureAuthentication is a var, so Kotlin will not smart-cast the property after the
            // null check. The local val copy allows the unboxed use in the else branch.
            val isAzureAuthentication = this.isAzureAuthentication
            if (isAzureAuthentication == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isAzureAuthentication) 1 else 0)
            }
            // These two strings come after the Boolean flag ints, exactly as the constructor
            // expects.
            parcel.writeString(iOSRedirectURI)
            parcel.writeString(androidRequest)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Android looks up a static field named CREATOR to rebuild the object, and a companion
        // object with this name provides that field. The outer class also calls it directly to
        // read the nested object.
        companion object CREATOR : Parcelable.Creator<AzureConfigurationClass> {
            override fun createFromParcel(parcel: Parcel): AzureConfigurationClass {
                return AzureConfigurationClass(parcel)
            }

            /**
             * The framework uses newArray when unparceling arrays of this type. It returns an
             * array of the requested size filled with nulls, which is filled in afterward.
             */
            override fun newArray(size: Int): Array<AzureConfigurationClass?> {
                return arrayOfNulls(size)
            }
        }

    }
    /**
     * Rebuilds the outer response by delegating to the Parcel constructor, which in turn delegates
     * the nested configuration to its own CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GetADEnvironmentResponse> {
        override fun createFromParcel(parcel: Parcel): GetADEnvironmentResponse {
            return GetADEnvironmentResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetADEnvironmentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
