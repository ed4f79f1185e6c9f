/*
 * Color constants for the Compose theme, written as ARGB hex where the first byte is alpha.
 */
package ralretia.tech.composevoice.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val BackgroundHome = Color(0xFFF5F5F5)
val BackgroundEdit = Color(0xFFF0F0F0)
val Purple = Color(0xFF6C43FF)
/**
 * Alpha 0x00 makes this fully transparent despite its purple RGB.
 */
val BackgroundHomeNull = Color(0x006C43FF)
val TextBlack = Color(0xFF363636)
val LineStroke = Color(0xFFD1D1D1)
val BgSearch = Color(0xFFF5F5F5)

val Text_light = Color(0xFF363636)
val Gray_1 = Color(0xFFE0E0E0)
val Gray_2 = Color(0xFF808080)
/**
 * Alpha 0xA3 is 163 of 255, about 64% opacity, over the same RGB as TextBlack.
 */
val Text_black_64 = Color(0xA3363636)
val Light_2 = Color(0xFFF5F5F5)
/**
 * Alpha 0x3C is 60 of 255, about 24% opacity.
 */
val CutColor = Color(0x3C363636)
val Line_Color = Color(0XFFD1D1D1)
val BlurSky = Color(0xFF3478F6)

val ColorFeedbackBg = Color(0xFFFFFFFF)
val ColorFeedbackTexTile = Color(0xFF3478F6)
val ColorFeedbackTextContent = Color(0xFF404040)
val ColorFeedbackBorder = Color(0xFFC4C4C4)
val ColorFeedbackEditTextHint = Color(0x3D363636)

val ColorSettingTextItem = Color(0xFF404040)
val ColorSettingTextVersion = Color(0xA3363636)

val ColorTextGray = Color(0xFF9D9D9D)
val ColorTextGrayNoActive = Color(0xFFE5E4E4)

/**
 * Alpha 0xCC is 204 of 255, which is 80% opacity.
 */
val Text_Light_80 = Color(0xCC404040)

val BackGroundSaveFile = Color(0xFFF5F5F5)

val IconBlack = Color(0xFF363636)

val TextIapFeb = Color(0xFF101010)

val TextError = Color.Red

val ColorBgVideoCut = Color(0xFFF1F1F1)

val ColorFeedbackDescription = Color(0x3D363636)
