/*
 * Exposes the localized language resources read from the local database as LiveData. The
 * repository query runs on the IO dispatcher inside viewModelScope, and its result is posted to
 * the observable list, or null if the read fails.
 */
package com.valleno.ewarehouse.ui.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.repository.LocalizationRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalizationViewModel(
    val localizationRepository: LocalizationRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    private val _localizationData = MutableLiveData<List<LanguageResourceResponse>>()
    val localizationData: LiveData<List<LanguageResourceResponse>> get() = _localizationData
    /**
     * Loading starts as soon as the view model is built, so an observer attached later still
     * receives the latest posted value.
     */
    init {
        fetchLocalizationData()
    }


    fun fetchLocalizationData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val localizationDataResponse = localizationRepository.getLocalizationDataFromDb()
                // postValue is needed because this runs off the main thread; LiveData delivers the
                // value to observers on the main thread.
                _localizationData.postValue(localizationDataResponse)
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                // Observers must accept null here, since it is what signals a failed read.
                _localizationData.postValue(null)
            }
        }
    }
}
