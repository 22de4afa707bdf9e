package com.valleno.ewarehouse.azure_ad

import android.content.Context
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Writes and locates the MSAL JSON config that AuthenticationHelper.initPCA reads.
 */
object AzureConfig {
    var azureConfigFileName = "msal_config.json"

    /**
     * Default config used when createAzureJsonFile gets an empty request and no config file exists
     * yet. The placeholders must be replaced for sign-in to work.
     */
    var MSALConfiguration_Android : String = "{\n" +
            "  \"client_id\" : \"<CLIENT_ID>\",\n" +
            "  \"authorization_user_agent\" : \"DEFAULT\",\n" +
            "  \"account_mode\" : \"SINGLE\",\n" +
            "  \"redirect_uri\" : \"msauth://com.valleno.ewarehouse/<SIGNATURE_HASH>\",\n" +
            "  \"authorities\" : [\n" +
            "    {\n" +
            "      \"type\": \"AAD\",\n" +
            "      \"audience\": {\n" +
            "        \"type\": \"AzureADMyOrg\",\n" +
            "        \"tenant_id\": \"<TENANT_ID>\"\n" +
            "      }\n" +
            "    }\n" +
            "  ]\n" +
            "}"


    /**
     * Always returns the File even when it is missing, only logging. A null external dir makes the
     * path relative to the working directory.
     */
    fun getAzureJsonFile(context: Context): File {
        val path = context.getExternalFilesDir(null)
        val folderPath: String? = path?.absolutePath
        val jsonFile = File(folderPath, azureConfigFileName)

        if (jsonFile.exists()) {
            logToFile(LogType.ERROR, "\nAzure AD Config Json file exiting")
            // The file exists, you can perform further operations here
        } else {
            // The file does not exist
            logToFile(LogType.ERROR, "\nAzure AD failed to get file path")
        }
        return jsonFile
    }


    suspend fun createAzureJsonFile(context: Context, androidRequest: String): CompletableFuture<Boolean> {
        val future = CompletableFuture<Boolean>()
        val path = context.getExternalFilesDir(null)
        // Fails the future early because a config file can't be placed without external storage.
        val folderPath : String = path?.absolutePath
            ?: return future.also { it.completeExceptionally(IllegalStateException("External files directory unavailable")) }

        val jsonFile =File(folderPath, azureConfigFileName)

        // Completing here returns only for an empty request. Otherwise the file is still
        // overwritten below, and the later complete is a no-op.
        if (jsonFile.exists()) {
            future.complete(true)
            if (androidRequest.isEmpty()) return future
            // The file exists, you can perform further operations here
        }

        File(folderPath).mkdirs() //this will create the folders if they don't exist
        //write the data to the file

        if(androidRequest.length > 0){
            MSALConfiguration_Android = androidRequest
        }
        withContext(Dispatchers.IO) {
            writeDataToFile(MSALConfiguration_Android, File(folderPath, azureConfigFileName))
        }
        future.complete(true)
        return future;
    }

    /**
     * Overwrites the whole file. IO errors are swallowed, so callers still see success.
     */
    suspend fun writeDataToFile(configDetails: String, file: File) = coroutineScope {
        withContext(Dispatchers.IO) {
            try {
                // Open the file in write mode
                val fileWriter = FileOutputStream(file, false) // 'false' overwrites the existing file

                // Open an output stream writer
                val outputStreamWriter = OutputStreamWriter(fileWriter)

                // Create a buffered writer
                val bufferedWriter = BufferedWriter(outputStreamWriter)

                // Write the data to the file
                bufferedWriter.write(configDetails)

                // Close the writer
                bufferedWriter.close()

            } catch (e: IOException) {
            }
        }
    }

}
