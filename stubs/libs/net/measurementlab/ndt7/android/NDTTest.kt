// Stand-in for the ndt7 Android client (net.measurementlab.ndt7.android, not served by Maven Central),
// written from the project's calls. It runs a real speed test with the OkHttpClient it is given, against
// the speed-test server whose base URL is NDTTest.serverUrl (or the system property "ndt7.server.url"):
//   GET  <base>/locate    -> JSON {"machine": "...", "location": {"city": "...", "country": "..."}}
//                            (onServerDetails)
//   GET  <base>/download  -> any body: read until it ends or testDurationMillis passes (onDownloadProgress)
//   POST <base>/upload    <- a chunked body written until testDurationMillis passes or maxUploadBytes are
//                            sent (onUploadProgress); an answer that is a JSON ndt7 Measurement goes to
//                            onMeasurementUploadProgress
// Progress is reported every 250 ms and each leg ends with onFinished(ClientResponse, null, leg); a leg
// that fails ends with onFinished(null, error, leg), a failed locate with onFinished(null, error, the
// requested type). Callbacks come from the test's own thread. stopTest() ends the test without callbacks.
package net.measurementlab.ndt7.android

import com.google.gson.Gson
import java.io.IOException
import net.measurementlab.ndt7.android.models.AppInfo
import net.measurementlab.ndt7.android.models.ClientResponse
import net.measurementlab.ndt7.android.models.Measurement
import net.measurementlab.ndt7.android.models.Result
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

abstract class NDTTest(private var httpClient: OkHttpClient?) {

    enum class TestType(val value: String) {
        UPLOAD("upload"),
        DOWNLOAD("download"),
        DOWNLOAD_AND_UPLOAD("download_and_upload")
    }

    companion object {
        /** Base URL of the speed-test server; when null, the system property "ndt7.server.url". */
        @JvmStatic
        @Volatile
        var serverUrl: String? = null

        /** How long each leg may last at most (ndt7: 10 s). */
        @JvmStatic
        @Volatile
        var testDurationMillis: Long = 10_000

        /** The upload leg stops after this many bytes even before testDurationMillis. */
        @JvmStatic
        @Volatile
        var maxUploadBytes: Long = 256L * 1024 * 1024

        private const val MEASUREMENT_INTERVAL_MILLIS = 250L
        private const val CHUNK_SIZE = 8192
    }

    private val gson = Gson()

    /** One started test: stopTest() marks it stopped and cancels its HTTP call. */
    private class Run {
        @Volatile
        var stopped = false

        @Volatile
        var call: Call? = null
    }

    @Volatile
    private var current: Run? = null

    open fun onDownloadProgress(clientResponse: ClientResponse, serverDetails: Result) {}

    open fun onUploadProgress(clientResponse: ClientResponse, serverDetails: Result) {}

    open fun onMeasurementDownloadProgress(measurement: Measurement) {}

    open fun onMeasurementUploadProgress(measurement: Measurement) {}

    open fun onFinished(clientResponse: ClientResponse?, error: Throwable?, testType: TestType) {}

    open fun onServerDetails(serverDetails: Result) {}

    /** Starts the test on its own thread; a test still running is stopped first. */
    fun startTest(testType: TestType) {
        stopTest()
        val run = Run()
        current = run
        val client = httpClient ?: OkHttpClient().also { httpClient = it }
        Thread({ run.runTest(client, testType) }, "ndt7-" + testType.value).apply {
            isDaemon = true
            start()
        }
    }

    fun stopTest() {
        current?.let {
            it.stopped = true
            it.call?.cancel()
        }
        current = null
    }

    private fun Run.runTest(client: OkHttpClient, testType: TestType) {
        val server: Result
        val base: String
        try {
            base = (serverUrl ?: System.getProperty("ndt7.server.url")
                ?: throw IOException("No ndt7 server URL set")).trimEnd('/')
            server = locate(client, base)
        } catch (e: Exception) {
            if (!stopped) onFinished(null, e, testType)
            return
        }
        if (stopped) return
        onServerDetails(server)
        if (testType != TestType.UPLOAD && !stopped) runLeg(TestType.DOWNLOAD) { download(client, base, server) }
        if (testType != TestType.DOWNLOAD && !stopped) runLeg(TestType.UPLOAD) { upload(client, base, server) }
    }

    private fun Run.runLeg(leg: TestType, body: () -> ClientResponse) {
        val response = try {
            body()
        } catch (e: Exception) {
            if (!stopped) onFinished(null, e, leg)
            return
        }
        if (!stopped) onFinished(response, null, leg)
    }

    private fun Run.locate(client: OkHttpClient, base: String): Result {
        val call = client.newCall(Request.Builder().url("$base/locate").build())
        this.call = call
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("locate: HTTP " + response.code)
            return gson.fromJson(response.body!!.string(), Result::class.java)
                ?: throw IOException("locate: empty answer")
        }
    }

    private fun Run.download(client: OkHttpClient, base: String, server: Result): ClientResponse {
        val call = client.newCall(Request.Builder().url("$base/download").build())
        this.call = call
        val start = System.nanoTime()
        var numBytes = 0L
        var lastReport = start
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("download: HTTP " + response.code)
            val source = response.body!!.byteStream()
            val buffer = ByteArray(CHUNK_SIZE)
            while (!stopped) {
                val read = source.read(buffer)
                if (read < 0) break
                numBytes += read
                val now = System.nanoTime()
                if (now - lastReport >= MEASUREMENT_INTERVAL_MILLIS * 1_000_000) {
                    lastReport = now
                    onDownloadProgress(clientResponse(start, now, numBytes, TestType.DOWNLOAD), server)
                }
                if (now - start >= testDurationMillis * 1_000_000) break
            }
        }
        return clientResponse(start, System.nanoTime(), numBytes, TestType.DOWNLOAD)
    }

    private fun Run.upload(client: OkHttpClient, base: String, server: Result): ClientResponse {
        val start = System.nanoTime()
        var numBytes = 0L
        val body = object : RequestBody() {
            override fun contentType() = "application/octet-stream".toMediaType()

            override fun writeTo(sink: BufferedSink) {
                val chunk = ByteArray(CHUNK_SIZE) { it.toByte() }
                var lastReport = System.nanoTime()
                while (!stopped && numBytes < maxUploadBytes) {
                    val size = minOf(CHUNK_SIZE.toLong(), maxUploadBytes - numBytes).toInt()
                    sink.write(chunk, 0, size)
                    sink.flush()
                    numBytes += size
                    val now = System.nanoTime()
                    if (now - lastReport >= MEASUREMENT_INTERVAL_MILLIS * 1_000_000) {
                        lastReport = now
                        onUploadProgress(clientResponse(start, now, numBytes, TestType.UPLOAD), server)
                    }
                    if (now - start >= testDurationMillis * 1_000_000) break
                }
            }
        }
        val call = client.newCall(Request.Builder().url("$base/upload").post(body).build())
        this.call = call
        var end = 0L
        call.execute().use { response ->
            end = System.nanoTime()
            if (!response.isSuccessful) throw IOException("upload: HTTP " + response.code)
            val answer = response.body?.string().orEmpty()
            val measurement = try {
                gson.fromJson(answer, Measurement::class.java)
            } catch (e: RuntimeException) {
                null
            }
            if (measurement?.appInfo != null && !stopped) onMeasurementUploadProgress(measurement)
        }
        return clientResponse(start, end, numBytes, TestType.UPLOAD)
    }

    private fun clientResponse(start: Long, now: Long, numBytes: Long, leg: TestType) =
        ClientResponse(AppInfo((now - start) / 1000, numBytes.toDouble()), "client", leg.value)
}
