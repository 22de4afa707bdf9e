package com.valleno.ewarehouse.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {


    /**
     * Function to format the date i.e. 2018-01-01
     *
     * @param date - Date time in millis
     * @return formatted date
     */
    fun getFormattedDate(date: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date(date)
        return sdf.format(date)
    }

    /**
     * Function to format the date according to the given format
     *
     * @param date          - Date time in millis
     * @param formatToDisplay - The required date time format
     * @return formatted date
     */
    fun getFormattedDate(date: Long, formatToDisplay: String): String {
        val sdf = SimpleDateFormat(formatToDisplay, Locale.getDefault())
        val date = Date(date)
        return sdf.format(date)
    }

    /**
     * Function to format the date according to the given format
     *
     * @param date - Date time format i.e 2018-01-01T00:00:00
     * @param formatToDisplay - The required date time format
     * @return formatted date
     */
    fun getFormattedDate(date: String, formatToDisplay: String): String {

        // Parses in the device default time zone; the input carries no offset.
        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat(formatToDisplay, Locale.getDefault())

        val checkInDate = incomingDateFormat.parse(date)

        // parse throws ParseException on a mismatched string, so the non-null assertion only
        // guards the declared nullable type.
        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * Get Date in api date formate 2018-01-01T00:00:00 and return it in the configured short date format,
     * by default like 01 Jan 2018
     */

    fun getFormattedDate(date: String): String {

        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // Falls back to "dd MMM yyyy" when the ShortDateFormat config is empty, e.g.
        // 2018-01-01T00:00:00 gives 01 Jan 2018.
        val outFormatTemplate = SimpleDateFormat(
            findAppConfig("ShortDateFormat").ifEmpty { "dd MMM yyyy" },
            Locale.getDefault()
        )

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * Get Date time in api date time format 2018-01-01T00:00:00 and return like 01 Jan 2018 3:44 AM
     */

    fun getFormattedDateTime(date: String): String {

        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("dd MMM yyyy h:mm a", Locale.getDefault())

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * Same as getFormattedDate(String), but returns the input unchanged when it is blank or can't be parsed
     */
    fun getShortFormattedDateTime(date: String): String {
        // Blank input is returned as is; any parse or format failure, including a bad configured
        // pattern, also returns the input unchanged.
        if (date.trim().isNotEmpty()) {
            try {
                val incomingDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val outFormatTemplate = SimpleDateFormat(
                    findAppConfig("ShortDateFormat").ifEmpty { "dd MMM yyyy" },
                    Locale.getDefault()
                )

                val checkInDate = incomingDateFormat.parse(date)

                return outFormatTemplate.format(checkInDate!!)
            } catch (_: Exception) {
                return date
            }
        } else return date
    }

    fun get12HFormattedTime(date: String): String {
        val incomingDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("hh:mm a", Locale.getDefault())

        // Output uses hh, so 13:05:00 becomes 01:05 PM with the locale's AM/PM marker.
        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * Get Time in api time format 03:24 AM and return like 03:24:00
     */

    fun get24HFormattedTime(date: String): String {

        // hh with a trailing marker: the hour is read as 12-hour, so the AM/PM text must
        // match the default locale for parsing to succeed.
        val incomingDateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * Get day of month from a date like 2018-01-01 00:00:00, returns 01
     */

    fun getDate(date: String): String {

        // Expects a space separator, not the 'T' used by the API-format functions above.
        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("dd", Locale.getDefault())

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    fun getDayName(date: String): String {

        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("EEE", Locale.getDefault())

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * @param date  // UTC date time, i.e. 2019-12-18 14:30:00
     * @output      // time in the local time zone, i.e. 02:30PM
     */

    fun getFormattedTime(date: String): String {

        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Input is read as UTC and output in the device zone, so 2019-12-18 14:30:00 gives 02:30PM
        // only on a UTC device.
        incomingDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outFormatTemplate = SimpleDateFormat("hh:mma", Locale.getDefault())
        outFormatTemplate.timeZone = TimeZone.getDefault()

        val checkInDate = incomingDateFormat.parse(date)

        return outFormatTemplate.format(checkInDate!!)
    }

    /**
     * @format: dd MMM - dd MMM
     * @param startDate : 2019-12-18
     * @param endDate : 2019-12-20
     * @output : 18 Dec - 20 Dec
     */

    fun getFormattedPickupDate(startDate: String, endDate: String): String {
        val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outFormatTemplate = SimpleDateFormat("dd MMM", Locale.getDefault())

        val startPickupDate = incomingDateFormat.parse(startDate)
        // Each date is parsed independently; no check that the end comes after the start.
        val endPickupDate = incomingDateFormat.parse(endDate)

        return "${outFormatTemplate.format(startPickupDate!!)} - ${outFormatTemplate.format(
            endPickupDate!!
        )}"
    }

    /**
     *  return current date as of UTC standard like 2020-03-11T23:08:14
     */
    fun getCurrentUTCDate(): String {
        val currentDate = Date(System.currentTimeMillis())
        // No explicit locale, so digits follow the platform default locale; the zone is forced to
        // UTC below.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(currentDate)
    }

    /**
     * Function to provide formatted date of specified type with time
     *
     * @return formatted date string
     */
    fun formatDateAsPerProjectStandard(calender: Calendar): String {
        // The formatted string is used as a format pattern, so the result is the date unchanged
        // unless it holds a % character.
        return String.format(getFormattedDate(calender.timeInMillis, "yyyy-MM-dd'T'HH:mm:ss"), calender.time)
    }

    fun formatDateAsPerProjectStandard(date: Date): String {
        val calender = Calendar.getInstance()
        calender.time = date
        return String.format(getFormattedDate(calender.timeInMillis, "yyyy-MM-dd'T'HH:mm:ss"), calender.time)
    }

    /**
     * Converts the Date strings to Long
     * With parameter date string with format's
     */
    fun getLongDate(date: String): Long {
        // Reads the string as device-local time, so the millis depend on the device time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val mDate = sdf.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = mDate!!
        // Set after the time is assigned; timeInMillis stays the same instant.
        calendar.timeZone = TimeZone.getDefault()
        return calendar.timeInMillis
    }
}
