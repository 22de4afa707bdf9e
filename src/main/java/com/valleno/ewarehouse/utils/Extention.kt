/*
 * Collects the app's shared helpers as top-level and extension functions. They cover view
 * visibility and padding, opening activities, custom and progress dialogs, banner messages,
 * localized text lookup, image loading through Glide, logging through EETLog, and zipping log
 * files. The custom dialogs follow one pattern: build a Dialog from a layout, fill its views,
 * attach click handlers that usually write a user-journey entry through logToFile, then show it.
 * Three top-level vars hold shared state: dialog is the single progress dialog, timer drives
 * autoScroll, and localizedData feeds getLocalizedString, which falls back to app string resources
 * through getStringFromRes.
 */
package com.valleno.ewarehouse.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.UtilityDataModel
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.utility.SafeClickListener
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.my_transactions.adapter.TransactionHistoryFilterAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.irozon.sneaker.Sneaker
import com.irozon.sneaker.interfaces.OnSneakerDismissListener
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.Request
import okio.Buffer
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal

/**
 * Holds the one progress dialog that showProgressDialog replaces and dismissProgressDialog closes.
 * The other dialog builders declare a local val dialog that shadows this one, so they never touch
 * it.
 */
lateinit var dialog: Dialog
/**
 * Top-level and shared by every autoScroll call. Because each call cancels it and replaces it,
 * only the most recently started pager keeps scrolling.
 */
var timer = Timer()
/**
 * Downloaded key/value texts read by getLocalizedString. It starts empty, and while it is empty
 * every lookup falls back to the app's string resources.
 */
var localizedData: List<LanguageResourceResponse> = listOf()

/** Calls a callback with an object when that object is not null nor empty. */
inline fun <E, T : Collection<E>> T?.withNotNullNorEmpty(func: T.() -> Unit) {
    if (this != null && !this.isEmpty())
        func()
}

/** Calls a callback with an object when that object is not null nor empty. If it is, calls another callback instead. */
inline fun <E, T : Collection<E>> T?.whenNotNullNorEmpty(func: T.() -> Unit, elsePath: () -> Unit) {
    if (this != null && !this.isEmpty()) this.func()
    else elsePath()
}


/**
 * Builds the new string in one char array instead of two substrings, e.g. "abc".insertAt(1, "X")
 * copies "a", then "X", then "bc" to give "aXbc".
 */
fun String.insertAt(position: Int, insert: String): String {
    val resultLength = this.length + insert.length
    // A position outside 0..length throws IllegalArgumentException before any copying. Inserting
    // at length itself is allowed and appends.
    require(position in 0..this.length) { "position=$position" }

    if (insert.isEmpty()) return this
    if (position == 0) return insert + this
    // resultLength - insert.length equals this.length, so this branch is the append-at-end case,
    // e.g. "abc".insertAt(3, "X") gives "abcX".
    if (position == (resultLength - insert.length)) return this + insert

    // Only reached for a position strictly inside the string with a non-empty insert. The three
    // copies below then fill the array with no gaps.
    val result = CharArray(resultLength)

    this.toCharArray(result, 0, endIndex = position)
    insert.toCharArray(result, position)
    this.toCharArray(result, position + insert.length, startIndex = position)
    return String(result)
}

/**
 * Routes one message by LogType. User-journey text goes to EETLog.saveUserJourney, and errors and
 * system logs go to EETLog.error or EETLog.info with a UtilityDataModel describing the user and
 * app. Any other LogType writes nothing.
 */
fun logToFile(type: LogType, log: String){
  val directory = eWarehouseApplication.instance.getExternalFilesDir(null)
  // getExternalFilesDir can return null when shared storage isn't available, and the !! then
  // throws. Callers need that storage to be mounted.
  val logDir = directory!!.absolutePath + "/Logs"
  // Each user field falls back to "" while Constant.USER_DATA is still null, for example before
  // login, so logging works with no user.
  val employeeCode = Constant.USER_DATA?.let { it.employeeCode.toString() } ?: ""
  val company = Constant.USER_DATA?.let { it.defaultCompany.toString() } ?: ""
  val servCenter = Constant.USER_DATA?.let { it.defaultServCenter.toString() } ?: ""
  val tenantCode = Constant.USER_DATA?.let { it.tenantCode.toString() } ?: ""
  val employeeName = Constant.USER_DATA?.let { it.employeeName.toString() } ?: ""
  val appName = eWarehouseApplication.instance.getString(R.string.app_name)

  val utilityDatModel = UtilityDataModel(tenantCode, employeeCode, company, servCenter,"https://server.example:10000/eWarehouse/WebAPI/api/","1.3.0024 (130024)",appName,logDir)

  when(type){
    LogType.USER_JOURNEY -> {
      // The log directory and employee data are set globally before saveUserJourney runs, so the
      // entry is written under the current user and directory.
      GlobalVariables.LOG_DIR = logDir
      LogConstants.setEmpData(employeeCode, employeeName)
      EETLog.saveUserJourney(log)
    }
    LogType.ERROR -> {
      EETLog.error(eWarehouseApplication.instance, log, "", utilityDatModel)
    }
    LogType.SYSTEM_LOG -> {
      EETLog.info(eWarehouseApplication.instance, log, "", utilityDatModel)
    }
    else -> {}
  }
}

/**
 * Writes one API call record through EETLog.apiRequestLog, with the same user and app fields as
 * the LogType overload plus the class, method, endpoint, request and response texts.
 */
fun logToFile(className: String?, methodName: String?, apiCalled: String?, requestParams: String?, responseParams: String?){
  val directory = eWarehouseApplication.instance.getExternalFilesDir(null)
  val logDir = directory!!.absolutePath + "/Logs"
  val employeeCode = Constant.USER_DATA?.let { it.employeeCode.toString() } ?: ""
  val company = Constant.USER_DATA?.let { it.defaultCompany.toString() } ?: ""
  val servCenter = Constant.USER_DATA?.let { it.defaultServCenter.toString() } ?: ""
  val tenantCode = Constant.USER_DATA?.let { it.tenantCode.toString() } ?: ""
  val appName = eWarehouseApplication.instance.getString(R.string.app_name)

  // The positional nulls and the final false fill model slots this record doesn't use. The
  // call-specific values sit at the positions shown, so their order must match the model's
  // constructor.
  val utilityDatModel = UtilityDataModel(tenantCode, employeeCode, company, servCenter,"https://server.example:10000/eWarehouse/WebAPI/api/","1.3.0024 (130024)",appName,logDir,
                                        null,null, null,null,className, methodName,null, requestParams, responseParams,apiCalled,false)
  EETLog.apiRequestLog(eWarehouseApplication.instance, utilityDatModel)
}

/**
 * Lowercases the text with the default locale before matching Patterns.WEB_URL, so mixed-case
 * input is accepted.
 */
fun String.isValidUrl(): Boolean =
        Patterns.WEB_URL.matcher(this.lowercase(Locale.getDefault())).matches()

/**
 * Same banner as the one-argument showSuccess, but the listener is told when it hides, which lets
 * callers continue, for example by closing the screen, only after the message has been seen.
 */
fun Activity.showSuccess(message: String, onSneakerDismissListener: OnSneakerDismissListener) {
  Sneaker.with(this) // Activity or ViewGroup
    .setTitle(message,R.color.white) // Will be shown in sneaker view
    .setIconSize(35) // Icon size
    .setDuration(1000) // Sneaker will be shown for 1000 milliseconds
    .autoHide(true)
    .setIcon(R.drawable.icon_success_msg_tick_white, R.color.white, false) // set tint color
    .setTypeface(ResourcesCompat.getFont(this, R.font.helvetica_bold)!!)
    .setOnSneakerDismissListener(onSneakerDismissListener)
    .sneak(R.color.success);
}

fun Activity.showSuccess(message: String) {
  Sneaker.with(this) // Activity or ViewGroup
    .setTitle(message,R.color.white) // Will be shown in sneaker view
    .setIconSize(35) // Icon size
    .setDuration(1000) // Sneaker will be shown for 1000 milliseconds
    .autoHide(true)
    .setIcon(R.drawable.icon_success_msg_tick_white, R.color.white, false) // set tint color
    .setTypeface(ResourcesCompat.getFont(this, R.font.helvetica_bold)!!)
    .sneak(R.color.success)
}

/**
 * A red failure banner that stays three times longer than a success banner.
 * ResourcesCompat.getFont with !! throws if the bold font resource can't be loaded.
 */
fun Activity.showFailure(message: String) {
  Sneaker.with(this) // Activity or ViewGroup
    .setTitle(message,R.color.white) // Will be shown in sneaker view
    .setIconSize(35) // Icon size
    .setDuration(3000) // Sneaker will be shown for 3000 milliseconds
    .autoHide(true)
    .setIcon(R.drawable.icon_failure_msg_white, R.color.white, false) // set tint color
    .setTypeface(ResourcesCompat.getFont(this, R.font.helvetica_bold)!!)
    .sneak(R.color.error)
}

/**
 * Besides blocking input, dims the view to 70% opacity as a visual cue. enabled() restores full
 * opacity.
 */
fun View.disabled() {
  isEnabled = false
  alpha = 0.7f
}

fun View.enabled() {
  isEnabled = true
  alpha = 1f
}

/**
 * Makes a new SimpleDateFormat on each call, because that class keeps mutable state and must not
 * be shared between threads. For example, formatTo("yyyy-MM-dd", TimeZone.getTimeZone("UTC"))
 * renders the instant in UTC rather than device time.
 */
fun Date.formatTo(dateFormat: String, timeZone: TimeZone = TimeZone.getDefault()): String {
  val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
  formatter.timeZone = timeZone
  return formatter.format(this)
}

/**
 * Advances the pager every interval milliseconds, with the first move after one interval. The page
 * callback keeps the timer in step with pages the user selects.
 */
fun ViewPager2.autoScroll(interval: Long) {
  // Shared by the timer and the page callback so manual swipes continue from the selected page
  var scrollPosition = 0
  // Cancels any schedule from an earlier call first. A cancelled Timer can't take new tasks, which
  // is why a fresh one is created.
  timer.cancel()
  timer = Timer()
  timer.schedule(object : TimerTask() {
    override fun run() {
      post {
        val itemCount = adapter?.itemCount ?: 0
        if (itemCount > 0) {
          // The view's thread calls setCurrentItem; the modulo wraps past the last page,
          // e.g. with 3 items the positions run 0,1,2,0.
          setCurrentItem(scrollPosition++ % itemCount, true)
        }
      }
    }
  }, interval, interval)

  // Each call adds another callback to the pager. They all only set the local scrollPosition of
  // their own call.
  registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
      // After the user lands on page 4, the next tick moves to 5 rather than jumping back to
      // wherever the timer last was.
      scrollPosition = position + 1
    }
  })
}

/**
 * Converts paddingLeft from pixels to dp.
 */
fun View.getLeftPaddingDp(): Float {
  return paddingLeft.toFloat() / resources.displayMetrics.density
}

/**
 * Converts dp to whole pixels by truncation, e.g. 10dp at density 2.75 gives 27.5 and then 27. The
 * other three paddings are kept.
 */
fun View.setLeftPaddingDp(dp: Float) {
    // toInt drops the fraction rather than rounding, so converting back with getLeftPaddingDp can
    // come out slightly below the dp passed in.
    val px: Int = (resources.displayMetrics.density * dp).toInt()
    setPadding(
        px,
        paddingTop,
        paddingRight,
        paddingBottom
    )
}

/**
 * Replaces any existing item-selected listener. Android also reports the initial selection after
 * layout, so action can run once without a user touch, and onNothingSelected is ignored.
 */
fun Spinner.selected(action: (position: Int) -> Unit) {
  onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(
      parent: AdapterView<*>?,
      view: View?,
      position: Int,
      id: Long
    ) {
      action(position)
    }
  }
}

/**
 * Runs f only for a non-null receiver and passes it smart-cast to the non-null type.
 */
inline fun <T : Any> T?.notNull(f: (it: T) -> Unit) {
  if (this != null) f(this)
}

/**
 * f receives the receiver only when it is null, so its argument is always null inside f.
 */
inline fun <T> T.ifNull(f: (it: T?) -> Unit) {
  if (this == null) f(this)
}

/**
 * Returns the result of whichever branch runs, e.g. name.ifNotNullOrElse({ it.length }, { 0 })
 * gives 0 for a null name.
 */
inline fun <T, R> T.ifNotNullOrElse(ifNotNullPath: (T) -> R, elsePath: () -> R): R =
  if (this == null) elsePath.invoke() else ifNotNullPath.invoke(this)

fun View.visible() {
  this.visibility = View.VISIBLE
}

fun View.gone() {
  this.visibility = View.GONE
}

fun View.invisible() {
  this.visibility = View.INVISIBLE
}

/**
 * False uses GONE, which frees the layout space. setInVisible below uses INVISIBLE, which keeps
 * the space.
 */
fun View.setVisible(value: Boolean) {
  this.visibility = if (value) View.VISIBLE else View.GONE
}

fun View.setInVisible(value: Boolean) {
  this.visibility = if (value) View.VISIBLE else View.INVISIBLE
}

/**
 * Opens activity T with the pairs as Intent extras, optionally for a result, and optionally
 * finishes the caller afterwards.
 */
inline fun <reified T: Activity> Context.start(
  vararg params: Pair<String, Any?>,
  isFinish: Boolean = false,
  requestCode: Int? = null
) {
  // The cast runs before anything else, so calling this on a non-Activity Context, such as the
  // application context, throws ClassCastException even when neither requestCode nor isFinish
  // needs an Activity.
  val activity = this as Activity
  val intent = Intent(this, T::class.java)

  for (param in params) {
    // Order matters: a boxed Int or String is also Serializable, so the specific types are tested
    // first to use their own putExtra. A null value matches no branch and throws
    // IllegalArgumentException.
    when (param.second) {
      is Int -> intent.putExtra(param.first, param.second as Int)
      is String -> intent.putExtra(param.first, param.second as String)
      is Double -> intent.putExtra(param.first, param.second as Double)
      is Float -> intent.putExtra(param.first, param.second as Float)
      is Boolean -> intent.putExtra(param.first, param.second as Boolean)
      is Serializable -> intent.putExtra(param.first, param.second as Serializable)
      else -> throw IllegalArgumentException("Wrong param type!")
    }
  }
  // A requestCode routes the result back to the calling activity's onActivityResult. Without one,
  // the intent is started normally.
  if (requestCode != null) {
    activity.startActivityForResult(intent, requestCode)
  } else startActivity(intent)
  // Finishing after the launch lets the new screen replace the current one in the back stack.
  if (isFinish) activity.finish()
}

/**
 * Returns the trimmed text for the listed view types, checked in order, and "" for any other view,
 * e.g. a plain android.widget.TextView or an ImageView gives "".
 */
fun View.asString(): String {
  return if (this is AppCompatEditText) {
    text.toString().trim()
  } else if (this is ExtendedEditText) {
    this.text.toString().trim()
  } else if (this is AppCompatTextView) {
    this.text.toString().trim()
  } else if (this is AutoCompleteTextView) {
    this.text.toString().trim()
  } else if (this is MaterialButton) {
    this.text.toString().trim()
  } else if(this is MaterialTextView) {
    this.text.toString().trim()
  } else {
    ""
  }
}

/**
 * Shows a two-button confirmation dialog at 80% of screen width. A null button title hides that
 * button, and each click writes a user-journey entry containing the description.
 */
fun Context.showDialog(
  title: String,
  description: String,
  iconDrawable: Drawable? = null,
  titleOfPositiveButton: String? = null,
  titleOfNegativeButton: String? = null,
  positiveButtonFunction: (() -> Unit)? = null,
  negativeButtonFunction: (() -> Unit)? = null,
  cancelable: Boolean = false,
  dismissDialog: Boolean = true
) {
  val dialog = Dialog(this)
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
  dialog.setContentView(R.layout.custom_dialog)
  // A transparent window background lets the layout's own shape show instead of the default dialog
  // frame.
  dialog.window?.setBackgroundDrawable(ColorDrawable(0))
  dialog.setCancelable(cancelable)
  // Width is set after setContentView so it applies to the window that now holds the layout.
  dialog.setWidth(0.8f)
  val titleTV = dialog.findViewById<TextView>(R.id.titleTV)
  val descriptionTV = dialog.findViewById<TextView>(R.id.descriptionTV)
  val negativeBT = dialog.findViewById<TextView>(R.id.negativeTV)
  val positiveBT = dialog.findViewById<TextView>(R.id.positiveTV)
  val iconIV = dialog.findViewById<ImageView>(R.id.iconIV)
  val view = dialog.findViewById<View>(R.id.view2)
  // The icon view is always made visible. Without an iconDrawable it keeps whatever image the
  // layout gives it.
  iconIV.visible()

  if (titleOfPositiveButton != null) positiveBT.text = titleOfPositiveButton
  else positiveBT.gone()

  // With no negative button, view2 is made INVISIBLE rather than GONE, so the space it held stays
  // in the layout.
  if (titleOfNegativeButton != null) negativeBT.text = titleOfNegativeButton
  else {
    negativeBT.gone()
    view.invisible()
  }

  if (iconDrawable != null) {
    iconIV.setImageDrawable(iconDrawable)
  }

  titleTV.text = title
  descriptionTV.text = description
  // The positive callback runs before any dismissal, so it can still read the dialog's views.
  positiveBT.setSafeOnClickListener {
    logToFile(LogType.USER_JOURNEY,"Clicked "+ description +" - YES Button" )
    if (positiveButtonFunction != null) {
      positiveButtonFunction.invoke()
    }
    // dismissDialog set to false leaves the dialog open after the positive click. The negative
    // button below always closes it.
    if (dismissDialog) dialog.dismiss()
  }

  negativeBT.setSafeOnClickListener {
    logToFile(LogType.USER_JOURNEY,"Clicked "+ description +" - NO Button" )
    if (negativeButtonFunction != null) {
      negativeButtonFunction.invoke()
    }
    dialog.dismiss()
  }
  dialog.show()
}


/**
 * Highlights the view with id resTarget using a tap-target prompt after delay milliseconds. It
 * calls positiveCallback once the prompt is dismissed or finished.
 */
fun Activity.initTabTarget(
  resTarget: Int,
  tittle: String,
  body: String,
  positiveCallback: (() -> Unit)? = null,
  promtTypeBG: PromptBackground = CirclePromptBackground(),
  promtTypeFocul: PromptFocal = CirclePromptFocal(),
  delay: Long = 1000L,
) {
  // The delay on the main looper gives the activity time to lay out the target view before the
  // prompt looks for it.
  Handler(Looper.getMainLooper()).postDelayed({

    // Resources.getColor with a theme argument needs API 23. On older devices no prompt is shown
    // and positiveCallback never runs.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      MaterialTapTargetPrompt.Builder(this)
        .setTarget(resTarget)
        .setPromptBackground(promtTypeBG)
        .setPromptFocal(promtTypeFocul)
        .setPrimaryText(tittle)
        .setSecondaryText(body)
        .setFocalColour(resources.getColor(R.color.white, null))
        .setBackgroundColour(resources.getColor(R.color.app_theme_medium_blue, null))
        .setCaptureTouchEventOnFocal(true)
        .setCaptureTouchEventOutsidePrompt(true)
        .setPromptStateChangeListener { prompt, state ->
          if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
            // Fires for both the dismissed and finished states, so the caller can't tell whether
            // the user tapped the target or outside it.
            positiveCallback?.let {
              it.invoke()
            }
          }
        }
        .show()
    }
  }, delay)
}

/**
 * A single-button alert. header null hides the header view, and a null button title hides the
 * button. Any exception while building it is logged as an error instead of being thrown to the
 * caller.
 */
fun Activity.showAlertDialog(
  title: String,
  header: String? = null,
  iconDrawable: Drawable? = null,
  titleOfPositiveButton: String? = "OK",
  positiveButtonFunction: (() -> Unit)? = null,
  cancelable: Boolean = false
) {
  // Wrapping everything in try means a failure, for example showing on a finishing activity, only
  // writes an error log and no dialog appears.
  try {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.custom_error_dialog)
    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
    dialog.setCancelable(cancelable)
    dialog.setWidth(0.8f)
    val tittleTv = dialog.findViewById<TextView>(R.id.titleTV)
    val headerTv = dialog.findViewById<TextView>(R.id.headerTV)
    val okBt = dialog.findViewById<TextView>(R.id.okBT)
    val iconIV = dialog.findViewById<ImageView>(R.id.iconIV)
    iconIV.visible()

    if (titleOfPositiveButton != null) okBt.text = titleOfPositiveButton
    else okBt.gone()

    // The header is optional, and hiding it with GONE lets the title move up into its space.
    if (header != null) headerTv.text = header
    else headerTv.gone()

    if (iconDrawable != null) {
      iconIV.setImageDrawable(iconDrawable)
    }

    tittleTv.text = title
    okBt.setSafeOnClickListener {
      logToFile(LogType.USER_JOURNEY,"Click Popup Ok Option" )
      if (positiveButtonFunction != null) {
        positiveButtonFunction.invoke()
      }
      dialog.dismiss()
    }

    dialog.show()
  }catch (ex :Exception){
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
}

/**
 * An error dialog the user can't leave: it is not cancelable, and its button runs the callback
 * without dismissing, so the dialog stays up unless the callback closes the screen.
 */
fun Activity.showIncorrectSetupAlertDialog(
  header: String,
  title: String,
  titleOfButton: String,
  positiveButtonFunction: (() -> Unit)? = null
) {
  try {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.incorrect_setup_error_dialog)
    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
    // With cancelable false, neither the back key nor a tap outside closes it.
    dialog.setCancelable(false)
    dialog.setWidth(0.8f)
    val tittleTv = dialog.findViewById<TextView>(R.id.titleTV)
    val headerTv = dialog.findViewById<TextView>(R.id.headerTV)
    val okBt = dialog.findViewById<TextView>(R.id.okBT)
    tittleTv.text = title
    headerTv.text = header
    okBt.text = titleOfButton

    // No dismiss here on purpose of the code as written: the dialog remains on screen after the
    // click.
    okBt.setSafeOnClickListener {
      logToFile(LogType.USER_JOURNEY,"Click Incorrect Setup Popup Button" )
      if (positiveButtonFunction != null) {
        positiveButtonFunction.invoke()
      }
    }

    dialog.show()
  }catch (ex :Exception){
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
}

/**
 * Same layout as showAlertDialog, but it always shows the ic_info icon and a black title. Callers
 * can't pass an icon.
 */
fun Activity.showAlertDialogForNotes(
  title: String,
  header: String? = null,
  titleOfPositiveButton: String? = "OK",
  positiveButtonFunction: (() -> Unit)? = null,
  cancelable: Boolean = false
) {
  try {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.custom_error_dialog)
    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
    dialog.setCancelable(cancelable)
    dialog.setWidth(0.8f)
    val tittleTv = dialog.findViewById<TextView>(R.id.titleTV)
    val headerTv = dialog.findViewById<TextView>(R.id.headerTV)
    val okBt = dialog.findViewById<TextView>(R.id.okBT)
    val iconIV = dialog.findViewById<ImageView>(R.id.iconIV)

    if (titleOfPositiveButton != null) okBt.text = titleOfPositiveButton
    else okBt.gone()

    if (header != null) headerTv.text = header
    else headerTv.gone()

    // The icon is set here on every call, so the layout's default image never shows.
    iconIV.setImageDrawable(ResourcesCompat.getDrawable(
      resources,
      R.drawable.ic_info,
      null
    ))
    iconIV.visible()
    tittleTv.text = title
    // Resources.getColor without a theme is the deprecated single-argument form, and it resolves
    // the color against the dialog's context resources.
    tittleTv.setTextColor(dialog.context.resources.getColor(R.color.black))
    okBt.setSafeOnClickListener {
      logToFile(LogType.USER_JOURNEY,"Click ok")
      if (positiveButtonFunction != null) {
        positiveButtonFunction.invoke()
      }
      dialog.dismiss()
    }

    dialog.show()
  }catch (ex :Exception){
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
}


/**
 * Shows the transaction-history filter list as a dialog anchored to the top end of the screen. It
 * reports either the chosen option or a reset through spinnerSelected, whose booleans are the
 * reset flag and the adapter's clickedFilterBy.
 */
fun showFilterDialog(
  context: Context,
  cancelable: Boolean = true,
  height: Int = 550,
  filterArray: MutableList<ValidateAppUserResponse.TransactionHistoryFilter>?,
  spinnerSelected: ((List<ValidateAppUserResponse.TransactionHistoryFilter>, ValidateAppUserResponse.TransactionHistoryFilter, Boolean, Boolean) -> Unit)? = null,
) {
  val dialog = Dialog(context)
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
  dialog.setContentView(R.layout.custom_filter_dialog)
  dialog.window?.setBackgroundDrawable(ColorDrawable(0))
  dialog.setCancelable(cancelable)
  val filterBy = dialog.findViewById<AppCompatTextView>(R.id.txtFilter)
  val resetBtn = dialog.findViewById<TextView>(R.id.txtResetFilter)
  val filtersRV = dialog.findViewById<RecyclerView>(R.id.transactionsFilterRV)
  filtersRV.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
  val params = filtersRV.layoutParams
  // height is in pixels, because layout params take pixels, so the default 550 looks shorter on
  // denser screens.
  params.height = height
  filtersRV.layoutParams = params
  filterBy.text = context.getLocalizedString("FilterByTransactions")
  resetBtn.text = context.getLocalizedString("FilterReset")
  // Sorts the caller's own list in place by displayOrder, with null orders first as compareBy
  // places nulls first. Lists of zero or one item are left untouched.
  if(filterArray !=null && filterArray.size > 1){
    filterArray.sortWith(compareBy { it?.displayOrder})
  }
  // A null filterArray leaves the adapter null, so the list shows nothing and the reset button
  // does nothing.
  val filtersAdapter = filterArray?.let {
    TransactionHistoryFilterAdapter(context, it)
  }
  filtersAdapter?.setOnItemClickListener(
      object : TransactionHistoryFilterAdapter.OnRecyclerViewClickListener {
        override fun onItemClick(
            transactionFilter: List<ValidateAppUserResponse.TransactionHistoryFilter>?,
            clickedOption: ValidateAppUserResponse.TransactionHistoryFilter,
            clickedFilterBy: Boolean
        ) {
          // Marks the clicked option in the adapter, then reports it with reset false, then closes
          // the dialog.
          transactionFilter?.let {
            filtersAdapter.selectedFilterOption(it)
            spinnerSelected?.invoke(transactionFilter, clickedOption, false, clickedFilterBy)
            dialog.dismiss()
          }
        }
      }
  )

  resetBtn.setSafeOnClickListener {
    logToFile(LogType.USER_JOURNEY,"Click Reset Filter")
    // The adapter returns its reset list, and the first item is reported as the chosen option with
    // reset true.
    val itemList = filtersAdapter?.selectedFilterReset()
    itemList?.let {
      // Assumes the reset list has at least one entry, since it[0] on an empty list throws.
      val item = it[0]
      item?.let { it1 -> spinnerSelected?.invoke(it, it1, true, false) }
      dialog.dismiss()
    }
  }
  filtersRV.adapter = filtersAdapter
  val window: Window = dialog.window!!
  val wlp = window.attributes

  // Places the window at the top end, then shifts it 10 px from the end edge and 150 px down from
  // the top.
  wlp.gravity = Gravity.END or Gravity.TOP
  wlp.x = 10
  wlp.y = 150

  dialog.show()
}

/**
 * Closes the shared progress dialog if it exists and is showing. The isInitialized check covers
 * the very first call, before any progress dialog was created.
 */
fun dismissProgressDialog() {
  try {
    // isShowing is read first so a dismissed dialog isn't dismissed twice. Errors such as a window
    // already detached are logged and swallowed.
    if (::dialog.isInitialized && dialog.isShowing) {
      dialog.dismiss()
    }
  } catch (ex: IllegalArgumentException) {
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }catch (ex :Exception){
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
}

/**
 * Shows the full-screen progress layout in the NewDialog style. Only one progress dialog is
 * tracked, through the top-level dialog var.
 */
fun Context.showProgressDialog(isCancelable: Boolean = false) {
  // The old dialog must be dismissed before the var is reassigned, otherwise its reference is lost
  // and it can no longer be closed.
  dismissProgressDialog()
  try {
    dialog = Dialog(this, R.style.NewDialog)
    dialog.setContentView(R.layout.progress_layout)
    dialog.setCancelable(isCancelable)
    dialog.show()
  }catch (ex :Exception){
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
}

/**
 * Focus is requested first because the input method only attaches to a focused view. SHOW_IMPLICIT
 * lets the system decline if a hardware keyboard is present.
 */
fun View.showKeyboard() {
  requestFocus()
  val inputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
  val inputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * isAcceptingText is true while some view is connected to the input method, which is used here as
 * a proxy for the soft keyboard being up.
 */
fun Activity.isKeyboardVisisble(): Boolean {
  val inputMethodManager = getSystemService(
    Context.INPUT_METHOD_SERVICE
  ) as InputMethodManager
  if (inputMethodManager.isAcceptingText) {
    return true
  }
  return false
}

/**
 * Reports only the GPS provider, not network location. Any exception from the location service is
 * logged and gives false.
 */
fun Context.isGPSEnabled(): Boolean {
  val locationManager =
    getSystemService(Context.LOCATION_SERVICE) as LocationManager
  var gpsEnabled = false

  try {
    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
  } catch (ex: Exception) {
    logToFile(LogType.ERROR,ex.localizedMessage.toString())
  }
  return gpsEnabled
}

/**
 * Adapts setPositiveButton to a lambda that only gets the button id, dropping the DialogInterface
 * argument. The default does nothing apart from the builder's own dismissal.
 */
fun AlertDialog.Builder.positiveButton(
  text: String,
  handleClick: (which: Int) -> Unit = {}
) {
  setPositiveButton(text) { _, which -> handleClick(which) }
}

fun AlertDialog.Builder.negativeButton(
  text: String,
  handleClick: (which: Int) -> Unit = {}
) {
  setNegativeButton(text) { _, which -> handleClick(which) }
}

/**
 * Resolves a key to display text: it first maps a few server phrases to keys, then looks in
 * localizedData, then falls back to a string resource of that name, and finally to the key itself.
 */
fun Context.getLocalizedString(resID: String): String {
  var resourceId: String = resID
  val defaultValue: String = "SomethingWentWrong"

  // Maps a few raw server texts to resource keys, e.g. "service unavailable" in any case becomes
  // "ServiceNotAvailable". The matches other than the first ignore case.
  if(resID == "GenericBDEerror"){
    resourceId = "BDErrorMessage"
  }
  else if(resID.equals("Service Unavailable",true)){
    resourceId = "ServiceNotAvailable"
  }
  else if(resID.equals("Something went wrong",true)){
    resourceId = "SomethingWentWrong"
  }

  // An empty key is looked up as "SomethingWentWrong" instead.
  if (resourceId.isEmpty()) {
    resourceId = defaultValue
  }
  // Takes the first entry whose resourceKey equals the key exactly, so with duplicate keys the
  // earlier entry wins.
  val localizedString =
    localizedData.firstOrNull { lang ->
      lang?.resourceKey?.equals(resourceId)!!
    }
  // A matching entry with an empty value falls through to the app resource. A non-empty value is
  // returned trimmed.
  if (localizedString != null) {
    localizedString.resourceValue?.let {
      return if(it.isEmpty()){
        return getStringFromRes(this,resourceId).trim()
      }
      else it.trim()
    }
  }
  // Reached when there is no matching entry or its value is null.
  return getStringFromRes(this,if(resourceId.isNotEmpty()) resourceId else defaultValue).trim()
}

/** The form most callers use: the downloaded text for key, else the app resource of that name. */
@JvmName("getLocalizedStringOf")
fun getLocalizedString(context: Context, key: String): String = context.getLocalizedString(key)

/**
 * Looks up a configuration value by key in the user's applicationConfigurations. It returns "" for
 * an empty key, a missing key or a null value, and otherwise the trimmed value.
 */
fun findAppConfig(resID: String, userData: ValidateAppUserResponse = Constant.USER_DATA!!): String{
  // This check runs before any lookup, but the default userData argument has already been
  // evaluated, so Constant.USER_DATA!! throws when USER_DATA is null and no userData is passed,
  // even for an empty key.
  if(resID.isEmpty()) return ""
  // The first entry with a matching key wins, so later duplicates are ignored.
  val appConfig = userData.applicationConfigurations.firstOrNull{ it?.key == resID }
  appConfig?.let {
    return if(it.value == null)""
    else it.value!!.trim()
  }
  return ""
}

/**
 * Turns a key into text from the app's string resources. getIdentifier returns 0 for an unknown
 * name, and then the key itself is returned, e.g. an unknown "ServiceNotAvailable" is shown as
 * that text.
 */
private fun getStringFromRes(context: Context,resID : String): String{
  val packageName = "com.valleno.ewarehouse"
  // The existence check uses the key as given, while the resource actually read uses the key after
  // replacing spaces, '#', backslash and '-'.
  return if (context.resources.getIdentifier(resID, "string", packageName) > 0) {
    context.getString(context.resources.getIdentifier(resID.replace(" ","_").replace("#","NO").replace("\\","fslash").replace("-","_"), "string", packageName))
  }
  else resID
}

/**
 * Sets up a cancelable, untitled dialog at 80% width, then runs dialogBuilder with the dialog as
 * receiver and shows it.
 */
inline fun Context.showDialog(layoutResourceId: Int, dialogBuilder: Dialog.() -> Unit) {
  val dialog = Dialog(this)
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
  dialog.setCancelable(true)
  dialog.setContentView(layoutResourceId)
  dialog.window?.setBackgroundDrawable(ColorDrawable(0))
  dialog.setWidth(0.8f)
  // The builder runs after setContentView, so it can find and bind the layout's views, and before
  // show, so its changes are in place on first draw.
  dialogBuilder(dialog)
  dialog.show()
}

/**
 * width is a fraction of the full physical screen width, e.g. 0.8 on a 1080 px wide screen gives
 * 864 px. Height wraps the content.
 */
fun Dialog.setWidth(width: Float = 0.8f) {
  window?.setLayout((Resources.getSystem().displayMetrics.widthPixels * width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * With attachToRoot false, the returned view gets this group's layout params but isn't added to
 * it, which is what RecyclerView adapters need.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
  return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * With a null root, layout_* attributes on the layout's root element have no parent to apply to,
 * so the caller must set layout params itself.
 */
fun Context.inflateView(layoutRes: Int): View =
    LayoutInflater.from(this).inflate(layoutRes, null)

/**
 * Wraps onSafeClick in SafeClickListener and installs it, replacing any click listener already on
 * the view.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
  val safeClickListener = SafeClickListener {
    onSafeClick(it)
  }
  setOnClickListener(safeClickListener)
}

/**
 * True when a default network exists and is connected or connecting. It says nothing about whether
 * a server can be reached.
 */
fun Context.isNetworkAvailable(): Boolean {
  val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  val activeNetworkInfo = connectivityManager.activeNetworkInfo
  return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
}

fun Context.getStr(resId: Int): String = resources.getString(resId)

/**
 * The cast throws if the drawable can't be resolved, so resId must name an existing drawable.
 */
fun Context.getRes(resId: Int): Drawable =
    ResourcesCompat.getDrawable(resources, resId, theme) as Drawable

fun Context.getClr(colorId: Int): Int =
  ResourcesCompat.getColor(resources, colorId, theme)

/**
 * Wraps one color into a state list that uses it for every state.
 */
fun Context.getClrStateList(colorId: Int): ColorStateList =
    ColorStateList.valueOf(getClr(colorId))

fun Context.getDimen(dimenId: Int): Float =
    resources.getDimension(dimenId)

/**
 * Loads url into loadView center-cropped with a cross-fade. storeMemory false turns off both the
 * memory and the disk cache for fresh results.
 */
fun Context.loadImage(
  url: Any?,
  loadView: ImageView,
  storeMemory: Boolean = true,
  placeDrawable: Drawable = getRes(R.drawable.ic_launcher_background)
) {
  // The default placeholder is resolved at each call through getRes, so the default value needs a
  // Context to evaluate.
  Glide.with(this).applyDefaultRequestOptions(
    RequestOptions()
      .skipMemoryCache(!storeMemory)
      .diskCacheStrategy(if (storeMemory) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
      .centerCrop()
      .placeholder(placeDrawable)
  )
    .asDrawable()
    .load(url)
    .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
    .into(loadView)
}

/**
 * Hides the soft keyboard for whatever currently has focus. With no focused view, a new View is
 * used whose windowToken is null.
 */
fun Activity.hideKeyboard() {
  val inputMethodManager =
    getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

  //Find the currently focused view, so we can grab the correct window token from it.
  val view = currentFocus
  //If no view currently has focus, create a new one, just so we can grab a window token from it
  val token = (view ?: View(this)).windowToken
  inputMethodManager.hideSoftInputFromWindow(token, 0)
}

/**
 * Rounds up to at most two decimals, e.g. 1.231 gives "1.24", which gives 1.24. CEILING moves
 * toward positive infinity, so -1.231 gives -1.23.
 */
fun Double.roundOffDecimal(): Double {
  val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
  df.roundingMode = RoundingMode.CEILING
  return df.format(this).toDouble()
}

/**
 * Shows a spinning progress drawable while loading and the onError resource on failure. Both
 * caches are skipped, so each call fetches path again.
 */
fun <T : Any?> ImageView.loadImage(path: T, onError: Int = R.mipmap.ic_launcher) {
  // The drawable is started before loading so it animates while it is the placeholder.
  val circularProgressDrawable = CircularProgressDrawable(context)
  circularProgressDrawable.strokeWidth = 5f
  circularProgressDrawable.centerRadius = 30f
  circularProgressDrawable.start()
  Glide.with(context)
    .load(path)
    .placeholder(circularProgressDrawable)
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true)
    .error(onError)
    .into(this)
}

/**
 * Adds a watcher that passes the text after each change. Earlier watchers stay attached, and a
 * null Editable is passed as the text "null".
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
  this.addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
      afterTextChanged.invoke(editable.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
  })
}

/**
 * Tells whether value parses as a Double, e.g. "12.5" gives true and "abc" gives false, with the
 * parse failure written to the error log.
 */
fun parcableToDouble(value: String): Boolean {
  return try {
    value.toDouble()
    true
  } catch (e: NumberFormatException) {
    logToFile(LogType.ERROR,e.localizedMessage.toString())
    false
  }
}

/**
 * Whole numbers with no decimal count print without a fraction, e.g. 3.0 gives "3". 3.5 uses %s
 * and gives "3.5", and uptoDecimals 2 gives "3.50" using the default locale's separator.
 */
fun fmt(d: Double, uptoDecimals: Int=-1)
        = if(d == d.toLong().toDouble() && uptoDecimals==-1) String.format("%d",d.toLong())
    else String.format(if (uptoDecimals==-1) "%s" else "%.${uptoDecimals}f",d)

/**
 * Repeats decimalVal range times, e.g. (3) gives "000". A zero or negative range gives "".
 */
fun getBlankDecimals(range: Int, decimalVal: String = "0") : String{
  var value = ""
  for(i in 0 until range){
    value += decimalVal
  }
  return value
}

/**
 * Parses HTML into styled text. From API 24 it uses compact mode, and older devices use the
 * single-argument form, which the newer one replaced.
 */
fun getSpannedText(text: String): Spanned {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
  } else {
    Html.fromHtml(text)
  }
}

/**
 * Builds a log archive name from a fixed prefix and the current time in the yyyy_MMM_dd_HH_mm_ss
 * pattern. It returns "" if formatting throws.
 */
fun getZipFileName(): String {
  try {
    val c = Calendar.getInstance()
    c.time = Date()
    return "eWareHouse_Logs_Android_" + String.format(
      DateUtils.getFormattedDate(
        c.timeInMillis,
        "yyyy_MMM_dd_HH_mm_ss"
      ), c.time
    )
  } catch (e: Exception) {
    logToFile(LogType.ERROR,e.localizedMessage.toString())
    return ""
  }
}

/**
 * Writes each listed file into one zip at zipFileName and returns true on success. A null or empty
 * list returns false without creating any file.
 */
fun zip(_files: ArrayList<String>?, zipFileName: String?): Boolean {
  return try {
    if (_files == null || _files.size <= 0) return false
    val BUFFER = 6 * 1024
    var origin: BufferedInputStream? = null
    val dest = FileOutputStream(zipFileName)
    val out = ZipOutputStream(BufferedOutputStream(dest))
    val data = ByteArray(BUFFER)
    for (i in _files.indices) {
      val fi = FileInputStream(_files[i])
      origin = BufferedInputStream(fi, BUFFER)
      // Only the name after the last '/' is kept, e.g. "/x/Logs/a.txt" is stored as "a.txt". Two
      // inputs with the same name make ZipOutputStream throw, and the method then returns false.
      val entry =
        ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1))
      out.putNextEntry(entry)
      var count: Int
      // Copies in 6 KB chunks until read reports -1 at end of file, writing only the count bytes
      // actually read each time.
      while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
        out.write(data, 0, count)
      }
      try {
        origin.close()
      } catch (ioe: Exception) {
        logToFile(LogType.ERROR,ioe.localizedMessage.toString())
      }
    }
    try {
      out.close()
    } catch (ioe: Exception) {
      logToFile(LogType.ERROR,ioe.localizedMessage.toString())
      ioe.printStackTrace()
    }
    true
  } catch (e: Exception) {
    logToFile(LogType.ERROR, e.localizedMessage.toString())
    e.printStackTrace()
    false
  }
}

/**
 * Lists the absolute paths of the direct children of filePath, without descending into subfolders.
 * A missing path gives an empty list.
 */
fun getAllFiles(filePath: String?): ArrayList<String> {
  val Files = ArrayList<String>()
  try {
    val f = File(filePath)
    if (f.exists()) {
      // listFiles returns null for a path that isn't a directory. The resulting exception is
      // logged, and the list stays empty.
      f.listFiles().forEach {
        Files.add(it.absolutePath)
      }
    }
  } catch (e: Exception) {
    logToFile(LogType.ERROR,e.localizedMessage.toString())
    e.printStackTrace()
  }
  return Files
}

/**
 * Returns the request body as UTF-8 text for logging. Any failure, including a request with no
 * body at the !!, gives the fixed text "did not work".
 */
fun bodyToString(request: Request): String {
  return try {
    val copy: Request = request.newBuilder().build()
    val buffer = Buffer()
    // writeTo streams the body into an in-memory buffer, which readUtf8 then drains into a String.
    copy.body!!.writeTo(buffer)
    buffer.readUtf8()
  } catch (e: Exception) {
    "did not work"
  }
}

/** The form most callers use: request.bodyToString(). */
@JvmName("requestBodyToString")
fun Request.bodyToString(): String = bodyToString(this)

/**
 * Compares the value with its truncated Long, e.g. 3.0 gives true and 3.5 gives false. NaN and
 * values beyond the Long range, such as 1e19, give false because toLong clamps them.
 */
fun Double.isWholeNumber(): Boolean = this == this.toLong().toDouble()

/**
 * A compact conditional: true.then(5) gives 5 and false.then(5) gives null, so callers can chain
 * ?: for the else value.
 */
fun <T> Boolean.then(param: T): T?{
  return if(this) param
         else null
}
