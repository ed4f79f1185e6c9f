/*
 * Defines the Compose text styles for the app's screens: a Material Typography whose only override
 * is body1 (normal weight, 16.sp, default font family), with every other slot left at the library
 * defaults, plus many standalone TextStyle values. Each standalone style sets only a color, a size
 * in sp and a one-font FontFamily built from a single bundled Inter resource, and leaves weight,
 * line height and all other attributes unspecified. All of them are top-level vals, so each is
 * built once when the file's class is initialised and then shared by every caller. A caller that
 * needs a variant gets one through copy or merge. Colors come from shared theme constants, from
 * Color literals or from android.graphics.Color.parseColor.
 */
package ralretia.tech.composevoice.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ralretia.tech.composevoice.R

// Set of Material typography styles to start with
val Typography = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = FontFamily.Default
    )
)

/**
 * TextStyleAudioSaved, TextStyleEffect and TextStyleSaveFileTitle hold identical values, but they
 * are separate objects, so retuning one leaves the others unchanged.
 */
val TextStyleAudioSaved = TextStyle(
    color = TextBlack,
    fontSize = 10.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleEffect = TextStyle(
    color = TextBlack,
    fontSize = 10.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
/**
 * Color(0xFF363636) gives the alpha byte explicitly. The parseColor("#363636") calls further down
 * produce the same opaque ARGB value, because a six-digit string is given full alpha.
 */
val TextStyleSave = TextStyle(
    color = Color(0xFF363636),
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleDone = TextStyle(
    color = Purple,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
/**
 * TextStyleTabLayout and TextStyleTabLayoutNo share the font and the 14.sp size and differ only in
 * color, so moving a label from one to the other recolors it without changing its measured width.
 */
val TextStyleTabLayout = TextStyle(
    color = Purple,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleTabLayoutNo = TextStyle(
    color = Text_black_64,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleCut = TextStyle(
    color = TextBlack,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleStart = TextStyle(
    color = TextBlack,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleSettingVersion = TextStyle(
    color = ColorSettingTextVersion,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
/**
 * ColorSettingTextItem serves the item, IAP item and title styles, which vary only in size (14 or
 * 18 sp) and font resource (semibold or regular).
 */
val TextStyleSettingItem = TextStyle(
    color = ColorSettingTextItem,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
/**
 * The onboarding and IAP feedback styles share TextIapFeb. This title is the only 15.sp style
 * here, against 14.sp for the content.
 */
val TextStyleOnboardingTitle = TextStyle(
    color = TextIapFeb,
    fontSize = 15.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleOnboardingContent = TextStyle(
    color = TextIapFeb,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
val TextStyleSettingItemIap = TextStyle(
    color = ColorSettingTextItem,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
val TextStyleSettingTitle = TextStyle(
    color = ColorSettingTextItem,
    fontSize = 18.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleTitleFeedback = TextStyle(
    color = ColorFeedbackTexTile,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleTitleFeedbackNew = TextStyle(
    color = ColorFeedbackTexTile,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleTitleFeedbackIap = TextStyle(
    color = TextIapFeb,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleTitleFeedbackNewIap = TextStyle(
    color = TextIapFeb,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleContentFeedback = TextStyle(
    color = ColorFeedbackTextContent,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
/**
 * At 20.sp on the regular resource, this is one of only two 20.sp styles. The other,
 * TextStyle60020Light, uses the semibold resource.
 */
val TextStyleTimeRecord = TextStyle(
    color = TextIapFeb,
    fontSize = 20.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
val TextStyleButtonFeedback = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyleHintEditTextFeedback = TextStyle(
    color = ColorFeedbackEditTextHint,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
val TextStyleSaveFileInfo = TextStyle(
    color = Text_black_64,
    fontSize = 10.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleSaveFileName = TextStyle(
    color = TextBlack,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
/**
 * This is the only style with an explicit lineHeight. 16.sp over 12.sp text fixes a 4:3 ratio, so
 * wrapped lines keep the same spacing while every other style here leaves line height unspecified.
 */
val TextStyleSaveFilePath = TextStyle(
    color = TextBlack,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500)),
    lineHeight = 16.sp
)
val TextStyleSaveFilePathHint = TextStyle(
    color = Text_Light_80,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleSaveFileTitle = TextStyle(
    color = TextBlack,
    fontSize = 10.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleSaveFileShare = TextStyle(
    color = Purple,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleHome = TextStyle(
    color = TextBlack,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
/**
 * TextStyle12SemiBold and TextStyle16SemiBold differ only in fontSize.
 */
val TextStyle12SemiBold = TextStyle(
    color = TextBlack,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStyle16SemiBold = TextStyle(
    color = TextBlack,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)


/**
 * parseColor runs during class initialisation, and a malformed string would throw
 * IllegalArgumentException there, failing the first access to any value in this file.
 */
val TextStyle50010Color363636 = TextStyle(
    color = Color(android.graphics.Color.parseColor("#363636")),
    fontSize = 10.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyle60012Color6C43FF = TextStyle(
    color = Color(android.graphics.Color.parseColor("#6C43FF")),
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
/**
 * The size is 12.sp, so it matches TextStyle12Medium value for value.
 */
val TextStyle10Medium = TextStyle(
    color = TextBlack,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)

val TextStyle12Medium = TextStyle(
    color = TextBlack,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)

/**
 * This style uses Color.Black directly instead of TextBlack, so changing TextBlack does not reach
 * it.
 */
val TextStyleHomeSetting = TextStyle(
    color = Color.Black,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

/**
 * The styles from here through TextUpgrade draw white text. Their contrast depends entirely on the
 * background the caller draws beneath them.
 */
val TextStyleIap = TextStyle(
    color = Color.White,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

/**
 * At 11.sp this is the smallest bold style. The inter_bold_700 resource is used by exactly four
 * styles: this one, TextStyleProgressDone, TextStyleOnboardingButton and TextStylePro.
 */
val TextStyleIapNo = TextStyle(
    color = Color.White,
    fontSize = 11.sp,
    fontFamily = FontFamily(Font(R.font.inter_bold_700))
)

val TextStyleProgressDone = TextStyle(
    color = Color.White,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_bold_700))
)

val TextUpgrade = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

/**
 * TextStyleButton and TextStyleOnboardingButton differ only in font resource, and
 * TextStyle60016Purple repeats TextStyleButton exactly.
 */
val TextStyleButton = TextStyle(
    color = Purple,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

val TextStyleOnboardingButton = TextStyle(
    color = Purple,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_bold_700))
)

val TextStyle60020Light = TextStyle(
    color = Text_light,
    fontSize = 20.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

val TextStyle60016Purple = TextStyle(
    color = Purple,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

/**
 * These two gray styles keep the purple button's 16.sp semibold shape, so switching a button
 * between them and TextStyleButton changes only its color.
 */
val TextStyleButtonNotActivated = TextStyle(
    color = ColorTextGrayNoActive,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

val TextStyleButtonGray = TextStyle(
    color = ColorTextGray,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

val TextStyleTextToVoiceTitle = TextStyle(
    color = ColorFeedbackTextContent,
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
/**
 * TextStyleVoiceLanguageSelect and TextStyleVoiceLanguage share size and font and differ only in
 * color: Purple versus the 0xFF696969 literal.
 */
val TextStyleVoiceLanguageSelect = TextStyle(
    color = Purple,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleVoiceLanguage = TextStyle(
    color = Color(0xFF696969),
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyleTitleProgress = TextStyle(
    color = TextBlack,
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)


val TextStyle50014Black = TextStyle(
    color = TextBlack,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyle50014White = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
/**
 * This style is built on the inter_medium_500 resource and holds the same values as
 * TextStyleVoiceLanguageSelect and TextStyleSaveFileShare.
 */
val TextStyle40014Purple = TextStyle(
    color = Purple,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
/**
 * TextStyleSuccessful and TextStylePro take literal ARGB Longs whose leading ff byte makes them
 * fully opaque.
 */
val TextStyleSuccessful = TextStyle(
    color = Color(0xff00ad45),
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)
val TextStylePro = TextStyle(
    color = Color(0xfff3a220),
    fontSize = 16.sp,
    fontFamily = FontFamily(Font(R.font.inter_bold_700))
)
val TextStyle60014White = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_semibold_600))
)

/**
 * Because these are top-level vals, each parseColor call here runs once at class initialisation,
 * not on every use of the style.
 */
val TextStyle40014_9A9A9A = TextStyle(
    color = Color(android.graphics.Color.parseColor("#9A9A9A")),
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
val TextStyle40014_3636363 = TextStyle(
    color = Color(android.graphics.Color.parseColor("#363636")),
    fontSize = 14.sp,
    fontFamily = FontFamily(Font(R.font.inter_regular_400))
)
/**
 * TextStyle50012Color404040 and TextStyle50012Gray hold identical values, and changing one leaves
 * the other as it is.
 */
val TextStyle50012Color404040 = TextStyle(
    color = Color(android.graphics.Color.parseColor("#404040")),
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
val TextStyle50012Gray = TextStyle(
    color = Color(android.graphics.Color.parseColor("#404040")),
    fontSize = 12.sp,
    fontFamily = FontFamily(Font(R.font.inter_medium_500))
)
