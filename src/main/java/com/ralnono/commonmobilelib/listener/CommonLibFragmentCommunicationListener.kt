package com.ralnono.commonmobilelib.listener

/**
 * Callbacks a hosting screen implements so library fragments can report speed test events and
 * title changes back to it.
 */
interface CommonLibFragmentCommunicationListener {
    fun loadCommonLibNetworkSpeed() //called for speed test from fragment
    fun loadCommonLibNetworkSplashSpeed() //called for speed test from Splash screen fragment
    fun testNetworkCancelled() //called  for Network speed test cancelled
    fun onResumeCallbackForTitleChange() //fragment is resumes, fragment title needs to be edited
    /**
     * Reports a failed network test with the file, method and error text, plus the directory where
     * its log is kept.
     */
    fun testNetworkFailed(fileName: String, failedInMethod: String, failedErrorDescription: String, logDirectory: String)
    fun testNetworkSendReport(logDirectory: String)

}
