/*
 * Describes the app version list that Moshi reads from JSON, matching each field to the key in its
 * @Json annotation; @Parcelize makes both classes Parcelable so they can be passed between Android
 * components.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetAppVersionsResponse(

	@Json(name="appVersions")
	var appVersions: List<AppVersionsItem?>? = null,

	@Json(name="totalCount")
	val totalCount: Int? = null
) : Parcelable {
	/**
	 * One version entry; every field is nullable with a null default, so a JSON key that is
	 * missing leaves that field null.
	 */
	@Parcelize
	data class AppVersionsItem(

		@Json(name="appVersionId")
		val appVersionId: Int? = null,

		@Json(name="appPlatform")
		val appPlatform: String? = null,

		@Json(name="versionId")
		val versionId: String? = null,

		@Json(name="buildNo")
		val buildNo: String? = null,

		@Json(name="isActive")
		val isActive: Boolean? = null,

		@Json(name="updateWarning")
		val updateWarning: Boolean? = null,

		@Json(name="updateMandatory")
		val updateMandatory: Boolean? = null,

		@Json(name="updateDate")
		val updateDate: String? = null,

		@Json(name="appDownloadURL")
		val appDownloadURL: String? = null
	) : Parcelable
}
