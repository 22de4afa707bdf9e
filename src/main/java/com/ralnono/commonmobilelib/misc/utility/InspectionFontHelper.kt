/*
 * Loads Helvetica typefaces from the app's assets and hands them out by font name through a shared
 * instance. loadFonts must run before typeFaceHavingFontName, because every field stays null until
 * it does and lookups then return null. Both methods catch failures and report them through
 * EETLog, which needs GlobalVariables.utilityGlobalModel to be set. Callers reach the cached
 * typefaces through the companion's instance property, so fonts loaded once are seen by later
 * lookups on that same object.
 */
package com.ralnono.commonmobilelib.misc.utility

import android.content.Context
import android.graphics.Typeface

import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant

class InspectionFontHelper {

    /**
     * Five of these six fields are loaded from the same regular asset, and only
     * FONT_HELVETICA_BOLD comes from the bold asset.
     */
    private var FONT_HELVETICA_35_THIN: Typeface? = null
    private var FONT_HELVETICA_45_LIGHT: Typeface? = null
    private var FONT_HELVETICA_NEUE_55_ROMAN: Typeface? = null
    private var FON_HELVETICA_NEUE_LT_STD_65_MEDIUM: Typeface? = null
    private var FONT_HELVETICA_CONEDENSED_BLACK: Typeface? = null
    private var FONT_HELVETICA_BOLD: Typeface? = null

    /**
     * Load fonts from the assets folder into TypeFace Objects
     */
    fun loadFonts(context: Context) {
        // All six loads share one try, so a failing asset leaves that field and every field after
        // it unset, while earlier fields keep their typefaces.
        try {
            FONT_HELVETICA_35_THIN =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_REGULAR
                    )
            FONT_HELVETICA_45_LIGHT =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_REGULAR
                    )
            FONT_HELVETICA_NEUE_55_ROMAN =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_REGULAR
                    )
            FON_HELVETICA_NEUE_LT_STD_65_MEDIUM =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_REGULAR
                    )
            FONT_HELVETICA_CONEDENSED_BLACK =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_REGULAR
                    )
            FONT_HELVETICA_BOLD =
                    Typeface.createFromAsset(
                            context.assets,
                            "fonts/" + CommonLibConstant.FONTNAME_HELVETICA_BOLD
                    )
        } catch (e: Exception) {
            e.printStackTrace()
            // If utilityGlobalModel is null, the !! throws inside the catch, so a
            // NullPointerException escapes loadFonts in place of the logged error.
            EETLog.error(
                    context,
                    LogConstants.logDetails(
                            e,
                            LogConstants.LOG_LEVEL.ERROR.toString(),
                            LogConstants.LOG_SEVERITY.HIGH.toString()
                    ),
                    "commonMobileLib",
                    GlobalVariables.utilityGlobalModel!!
            )
        }
    }

    /**
     * Returns the Typeface loaded for the given font name, or null if none matches.
     */
    fun typeFaceHavingFontName(fontName: String): Typeface? {
        try {
            // when picks the first branch whose constant equals fontName, so the regular name
            // returns FONT_HELVETICA_35_THIN and the bold name returns FONT_HELVETICA_BOLD; any
            // other name gives null, and so does any name before loadFonts has run.
            return when (fontName) {
                CommonLibConstant.FONTNAME_HELVETICA_REGULAR -> FONT_HELVETICA_35_THIN
                CommonLibConstant.FONTNAME_HELVETICA_REGULAR -> FONT_HELVETICA_45_LIGHT
                CommonLibConstant.FONTNAME_HELVETICA_REGULAR -> FONT_HELVETICA_NEUE_55_ROMAN
                CommonLibConstant.FONTNAME_HELVETICA_REGULAR -> FON_HELVETICA_NEUE_LT_STD_65_MEDIUM
                CommonLibConstant.FONTNAME_HELVETICA_REGULAR -> FONT_HELVETICA_CONEDENSED_BLACK
                CommonLibConstant.FONTNAME_HELVETICA_BOLD-> FONT_HELVETICA_BOLD
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This method takes no context parameter, so the error is logged against the global
            // context instead.
            EETLog.error(
                    GlobalVariables.contextGlobal,
                    LogConstants.logDetails(
                            e,
                            LogConstants.LOG_LEVEL.ERROR.toString(),
                            LogConstants.LOG_SEVERITY.HIGH.toString()
                    ),
                    "commonMobileLib",
                    GlobalVariables.utilityGlobalModel!!
            )
        }
        // Reached only after the catch block has logged an error.
        return null
    }

    companion object {
        private var myInstance: InspectionFontHelper? = null
        /**
         * Creates the helper on first access and returns that same object afterwards, so fonts
         * loaded through it stay available to later callers.
         */
        val instance: InspectionFontHelper
            get() {
                if (myInstance == null) {
                    myInstance = InspectionFontHelper()
                }
                return myInstance!!
            }
    }
}
