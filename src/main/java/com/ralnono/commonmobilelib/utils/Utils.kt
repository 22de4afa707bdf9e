/*
 * Groups helpers for a diagnostics flow: reading screen brightness, showing a blocking alert,
 * purging week-old log files, supplying default UI strings, and building a report email. The
 * report path starts in composeMailForSend, which zips the log directory and then, in the zip
 * callback, zips any existing databases. It then calls sendReportMail, which turns each archive
 * into a FileProvider URI, gets the message from createEmailIntent and opens a chooser. That path
 * reads shared state from GlobalVariables, so those values and the log directories must be set
 * before it runs.
 */
package com.ralnono.commonmobilelib.utils

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.ZipManagers
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.listener.OnZipSuccessListener
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime
import java.util.Date
import java.util.Locale

object Utils {

    @Throws(Settings.SettingNotFoundException::class)
    fun getBrightness(ctx: Context): Int {
        val cResolver: ContentResolver
        cResolver = ctx.contentResolver
        return Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
    }

    /**
     * Shows a dialog that the back button cannot close. Its only button is the positive one,
     * labelled with cancelButtonTitle; clicking it runs the callback and dismisses the dialog. It
     * needs an Activity context and the main thread to show.
     */
    fun showAlertDialog(
        context: Context?,
        title: String?,
        text: String?,
        cancelButtonTitle: String?,
        positiveButtonCallBack: DialogInterface.OnClickListener?
    ) {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(text)
            .setCancelable(false)
            .setPositiveButton(cancelButtonTitle, positiveButtonCallBack)
        val alert = builder.create()
        alert.show()
    }

    /**
     * Walks log_dir recursively and deletes every regular file older than purgeTime, keeping the
     * directories. From API 26 the age is measured from the file's creation time through NIO; on
     * earlier versions it uses the last-modified time. A failure on one file is printed and the
     * loop goes on to the next; a missing directory does nothing.
     */
    fun deleteOldsFiles(log_dir: String) {
        // This is 604,800,000 ms, which still fits in an Int. For example, a file created 8 days
        // ago is about 691,200,000 ms old and is deleted.
        val purgeTime = 7 * 24 * 60 * 60 * 1000  // 1 week
        val log_dir_exist= File(log_dir)
        if (log_dir_exist.exists()) {
            for (child in log_dir_exist.walk()) {
               if(child.isFile) {
                   try {
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                           val attr = Files.readAttributes(
                               child.toPath(),
                               BasicFileAttributes::class.java
                           )
                           val createdd: FileTime = attr.creationTime()
                           val cal = createdd.toMillis()
                           val now = Date()
                           if (now.time - cal > purgeTime) {
                               child.delete()
                           }
                       } else {
                           val lastmodified: Long = child.lastModified()
                           val now = Date()
                           if (now.time - lastmodified > purgeTime) {
                               child.delete()
                           }
                       }
                   }
                   catch (e: Exception)
                   {
                       e.printStackTrace()
                   }
               }
            }
        }
    }

    // SetUp localization language in Hashmap
    fun getLocalisationHashMap(): HashMap<String, String> {
        // A new map is built on each call, so a caller's changes never reach other callers. Keys
        // are lookup ids and values are the default display text.
        val localizationLanguageChangesMap = HashMap<String, String>() // it is used to store the original value in Hashmap.
        localizationLanguageChangesMap.put("GO", "GO")
        localizationLanguageChangesMap.put("Mbps", "Mbps")
        localizationLanguageChangesMap.put("DownloadMbps", "Download Mbps")
        localizationLanguageChangesMap.put("UploadMbps", "Upload Mbps")
        localizationLanguageChangesMap.put("Server", "Server")
        localizationLanguageChangesMap.put("Carrier", "Carrier")
        localizationLanguageChangesMap.put("Location", "Location")
        localizationLanguageChangesMap.put("TestAgain", "TEST AGAIN")
        localizationLanguageChangesMap.put("LoadingMessage", "Loading...")
        localizationLanguageChangesMap.put("CancelTest", "CANCEL TEST")
        localizationLanguageChangesMap.put("LoadingProgressTitle", "Gathering diagnostic information...")
        localizationLanguageChangesMap.put("LoadingProgressTitleDownloadCheck", "Checking download speed...")
        localizationLanguageChangesMap.put("LoadingProgressTitleUploadCheck", "Checking upload speed...")
        localizationLanguageChangesMap.put("LoadingProgressTitleAPICall", "Calling server API...")
        localizationLanguageChangesMap.put("LoadingProgressTitleCancel", "Test Cancelled")
        localizationLanguageChangesMap.put("SendReport", "SEND REPORT TO ACME")
        localizationLanguageChangesMap.put("AdditionalDiagnostics", "Additional diagnostic information is included in the report.")
        localizationLanguageChangesMap.put("TestCompletedReportGenerated", "Test Completed!\nReport Generated!")
        localizationLanguageChangesMap.put("Failed","Failed")

        return localizationLanguageChangesMap
    }

    /**
     * Builds the report attachments and hands them to sendReportMail. Zipping is chained through
     * callbacks: the database archive starts only after the log archive reports success, and the
     * mail is sent only from a success callback, so if a zip never reports success no chooser
     * opens. When no database files exist, the mail carries just the log archive.
     */
    fun composeMailForSend(context: Context,testNetworkFragmentModel:TestNetworkViewModel) {

        EETLog.saveUserJourney("Send Report to Acme Button Selected")
        // Diagnostics Zip file & creation
        GlobalVariables.checkLogDirectory(context)
        // LOG_DIR_DB must be set by checkLogDirectory, or the !! throws NullPointerException. Both
        // archives are written into this directory, which is created if absent.
        val log_dir_db = GlobalVariables.LOG_DIR_DB!!
        val f = File(log_dir_db)
        if (!f.exists()) {
            f.mkdirs()
        }
        val log_dir = GlobalVariables.LOG_DIR!!
        val path = log_dir
        Log.d("Files", "Path: $path")
        val dir = File(path)
        // listFiles returns null when LOG_DIR is missing, is not a directory or cannot be read;
        // then only an error is logged and no mail is sent. Every entry, subdirectories included,
        // is passed to the zipper by its absolute path.
        val files = dir.listFiles()
        if (files != null) {
            Log.d("Files", "Size: " + files.size)
            val filesLog = ArrayList<String>()
            for (ev in files) {
                filesLog.add(ev.absolutePath)
            }
            val zipFile = log_dir_db + "/" + GlobalVariables.zipFileName + ".zip"
            ZipManagers.zip(filesLog.toTypedArray(), zipFile, object : OnZipSuccessListener {
                override fun onZipSuccess() {

                    // DB Zip file creation
                    val filesDb = ArrayList<String>()
                    // Only databases that exist on disk are added, so names in databaseName with
                    // no file behind them are skipped.
                    for (dbname in GlobalVariables.databaseName) {
                        if (context.getDatabasePath(dbname).exists()) {
                            filesDb.add(context.getDatabasePath(dbname).absolutePath)
                        }
                    }
                    if (!filesDb.isEmpty()) {
                        val zipFileDB = log_dir_db + "/" + GlobalVariables.dbZipFileName + ".zip"
                        ZipManagers.zip(
                            filesDb.toTypedArray(),
                            zipFileDB,
                            object : OnZipSuccessListener {
                                override fun onZipSuccess() {
                                    Log.i("Log", "Both Zip file Created Success")
                                    // The insertion order sets the attachment order: the log
                                    // archive comes first and the database archive second.
                                    val dirArrayList = arrayListOf<String>()
                                    dirArrayList.add(zipFile)
                                    dirArrayList.add(zipFileDB)
                                    sendReportMail(
                                        context,
                                        dirArrayList,
                                        testNetworkFragmentModel
                                    )
                                }
                            })
                    } else {
                        Log.e("Error Log", "filesDB getting null")
                        // Send report mail
                        val dirArrayList = arrayListOf<String>()
                        dirArrayList.add(zipFile)
                        sendReportMail(
                            context,
                            dirArrayList,
                            testNetworkFragmentModel
                        )
                    }
                }
            })

        } else {
            Log.e("ERROR", "Getting diagnostics file are null")
        }

    }

    /**
     * Turns each archive path into a content URI and opens the system chooser with the report
     * email. The view model's dialog is hidden just before the chooser appears.
     */
    internal fun sendReportMail(
        context: Context,
        dirArrayList: ArrayList<String>,
        testNetworkFragmentModel: TestNetworkViewModel
    ) {
        val attachmentUriList = arrayListOf<Uri>()
        for (it in dirArrayList) {
            val fileAttachmentDiagnostics = File(it)
            // With ownerOnly set to false, the archive becomes readable by every user, on top of
            // the content URI grant.
            fileAttachmentDiagnostics.setReadable(true, false)
            // The authority packageName + ".provider" must match a FileProvider declared by the
            // app, and the file must lie in one of its configured paths; otherwise getUriForFile
            // throws IllegalArgumentException.
            val uriAttachmentDiagnostics = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                fileAttachmentDiagnostics
            )
            attachmentUriList.add(uriAttachmentDiagnostics)
        }

        val emailIntent = createEmailIntent(attachmentUriList, context)

        // The chooser sends this broadcast, with action packageName + ".SHARE_ACTION", once the
        // user picks a target. FLAG_IMMUTABLE is required for PendingIntents from API 31, and
        // FLAG_UPDATE_CURRENT reuses the entry for request code 0.
        val pending = PendingIntent.getBroadcast(context, 0, Intent(context.packageName + ".SHARE_ACTION"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        testNetworkFragmentModel.hideDialog()
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity for startActivity
        // to succeed.
        context.startActivity(Intent.createChooser(emailIntent,"Send email to ${GlobalVariables.appName}",pending.intentSender))
    }

    /**
     * Builds an ACTION_SEND_MULTIPLE intent carrying the recipients, CC and subject from
     * GlobalVariables, the attachment URIs and a bulleted plain-text body.
     */
    private fun createEmailIntent(
        attachmentUriList: ArrayList<Uri>,
        context: Context
    ): Intent {

        val intentEmail = Intent(Intent.ACTION_SEND_MULTIPLE)
        intentEmail.type = "vnd.android.cursor.dir/email"

        val emailToSend = GlobalVariables.emailToSend
        val emailInCC = GlobalVariables.emailInCC
        var userName = GlobalVariables.userName
        if(userName.isNotEmpty())
        {
            // Upper-cases only the first character and keeps the rest as it is, so "user1" becomes
            // "User1". A first character that is already upper case or is not a letter is left
            // unchanged.
            userName = userName.first().let { c -> if(c.isLowerCase()) c.titlecase(Locale.ROOT) else c.toString() } + userName.substring(1)
        }
        val userId = GlobalVariables.userId
        val appVersion = GlobalVariables.appVersion
        val emailSubject = GlobalVariables.emailSubject
        // Falls back to "N.A." if reading the Build fields throws. A normal result has the form
        // "<brand> <model> - Android 13 (33)".
        val deviceDetails: String = try {
            Build.BRAND + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            "N.A."
        }

        intentEmail.putExtra(Intent.EXTRA_EMAIL, emailToSend)
        intentEmail.putExtra(Intent.EXTRA_CC, emailInCC)
        // EXTRA_STREAM carries the whole URI list, which is the form ACTION_SEND_MULTIPLE expects
        // for attachments.
        intentEmail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUriList)
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        // The ErrorType, Comments, Warehouse, Tenant Code and Service Center lines are left out
        // when their value is exactly "N/A". For example, errortype "N/A" with comments "slow"
        // yields only "• Comments : slow". The User, Company, Service URL, App Version, Device
        // info and Device Resolution lines always appear.
        val emailBodyText =
            "${GlobalVariables.appName} Diagnostics details :\n\n" +
                    (if (GlobalVariables.errortype =="N/A") "" else "• ErrorType : ${GlobalVariables.errortype}\n").plus(
                        if (GlobalVariables.comments =="N/A") "" else "• Comments : ${GlobalVariables.comments}\n"
                    ) +
                    "• User : $userId" + "-$userName" + "\n" +
                    "• Company : ${GlobalVariables.company}\n" +
                    (if (GlobalVariables.warehouse =="N/A") "" else "• Warehouse : ${GlobalVariables.warehouse}\n").plus(
                        if (GlobalVariables.tenantCode =="N/A") "" else "• Tenant Code : ${GlobalVariables.tenantCode}\n"
                    )  + (if (GlobalVariables.serviceCenter =="N/A") "" else "• Service Center : ${GlobalVariables.serviceCenter}\n") +
                    "• Service URL : ${GlobalVariables.baseUrl}" + "\n" +
                    "• App Version : $appVersion" + "\n" +
                    "• Device info : $deviceDetails" + "\n" +
                    "• Device Resolution : ${LogConstants.screenResolution(context)}(pixels) ${LogConstants.screenResolutionDP(context)}(logical)"

        intentEmail.putExtra(Intent.EXTRA_TEXT, emailBodyText)

        return intentEmail
    }
}
