/*
 * Builds a fixed catalog of Compose text styles on the Inter font family, with one constant for
 * each weight and size pair. Each constant calls a weight-specific builder, and every builder goes
 * through base, which sets the family, a FontWeight and a size in sp. The object's properties are
 * created eagerly, in declaration order, the first time the object is accessed. For that reason
 * the font family has to be declared before any style.
 */
package ralretia.tech.composevoice.di

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ralretia.tech.composevoice.R

/**
 * Constants are named inter_<weight>_<size>, so a style not listed here has to be added as a new
 * property.
 */
object AppTextStyle {

    /**
     * Each resource is registered under its FontWeight, and Compose picks the file that matches
     * the weight a style asks for. This must stay above the styles, because base reads it while
     * they initialize.
     */
    val InterFont = FontFamily(
        Font(R.font.inter_regular_400, FontWeight.Normal),
        Font(R.font.inter_medium_500, FontWeight.Medium),
        Font(R.font.inter_semibold_600, FontWeight.SemiBold),
        Font(R.font.inter_bold_700, FontWeight.Bold),
        Font(R.font.inter_extrabold_800, FontWeight.ExtraBold),
        Font(R.font.inter_black_900, FontWeight.Black)
    )

    // ================= 400 =================
    val inter_400_8 = inter400(8)
    /**
     * Weight 400 covers every size from 8 to 30 in steps of 1.
     */
    val inter_400_9 = inter400(9)
    val inter_400_10 = inter400(10)
    val inter_400_11 = inter400(11)
    val inter_400_12 = inter400(12)
    val inter_400_13 = inter400(13)
    val inter_400_14 = inter400(14)
    val inter_400_15 = inter400(15)
    val inter_400_16 = inter400(16)
    val inter_400_17 = inter400(17)
    val inter_400_18 = inter400(18)
    val inter_400_19 = inter400(19)
    val inter_400_20 = inter400(20)
    val inter_400_21 = inter400(21)
    val inter_400_22 = inter400(22)
    val inter_400_23 = inter400(23)
    val inter_400_24 = inter400(24)
    val inter_400_25 = inter400(25)
    val inter_400_26 = inter400(26)
    val inter_400_27 = inter400(27)
    val inter_400_28 = inter400(28)
    val inter_400_29 = inter400(29)
    val inter_400_30 = inter400(30)

    // ================= 500 =================
    val inter_500_8 = inter500(8)
    /**
     * Weight 500 has only even sizes from 8 to 30, so an odd size such as 13 has no constant.
     */
    val inter_500_10 = inter500(10)
    val inter_500_12 = inter500(12)
    val inter_500_14 = inter500(14)
    val inter_500_16 = inter500(16)
    val inter_500_18 = inter500(18)
    val inter_500_20 = inter500(20)
    val inter_500_22 = inter500(22)
    val inter_500_24 = inter500(24)
    val inter_500_26 = inter500(26)
    val inter_500_28 = inter500(28)
    val inter_500_30 = inter500(30)

    // ================= 600 =================
    val inter_600_8 = inter600(8)
    /**
     * Weight 600 has the same even sizes from 8 to 30 as weight 500.
     */
    val inter_600_10 = inter600(10)
    val inter_600_12 = inter600(12)
    val inter_600_14 = inter600(14)
    val inter_600_16 = inter600(16)
    val inter_600_18 = inter600(18)
    val inter_600_20 = inter600(20)
    val inter_600_22 = inter600(22)
    val inter_600_24 = inter600(24)
    val inter_600_26 = inter600(26)
    val inter_600_28 = inter600(28)
    val inter_600_30 = inter600(30)

    // ================= 700 =================
    val inter_700_12 = inter700(12)
    /**
     * Weight 700 starts at 12 and runs through even sizes to 30.
     */
    val inter_700_14 = inter700(14)
    val inter_700_16 = inter700(16)
    val inter_700_18 = inter700(18)
    val inter_700_20 = inter700(20)
    val inter_700_22 = inter700(22)
    val inter_700_24 = inter700(24)
    val inter_700_26 = inter700(26)
    val inter_700_28 = inter700(28)
    val inter_700_30 = inter700(30)

    // ================= 800 =================
    val inter_800_14 = inter800(14)
    /**
     * Weight 800 starts at 14 and runs through even sizes to 30.
     */
    val inter_800_16 = inter800(16)
    val inter_800_18 = inter800(18)
    val inter_800_20 = inter800(20)
    val inter_800_22 = inter800(22)
    val inter_800_24 = inter800(24)
    val inter_800_26 = inter800(26)
    val inter_800_28 = inter800(28)
    val inter_800_30 = inter800(30)

    // ================= 900 =================
    val inter_900_16 = inter900(16)
    /**
     * Weight 900 starts at 16 and runs through even sizes to 30.
     */
    val inter_900_18 = inter900(18)
    val inter_900_20 = inter900(20)
    val inter_900_22 = inter900(22)
    val inter_900_24 = inter900(24)
    val inter_900_26 = inter900(26)
    val inter_900_28 = inter900(28)
    val inter_900_30 = inter900(30)

    // ================= BUILDERS =================

    private fun inter400(size: Int) = base(FontWeight.Normal, size)
    /**
     * Each builder fixes one FontWeight and passes the size on unchanged.
     */
    private fun inter500(size: Int) = base(FontWeight.Medium, size)
    private fun inter600(size: Int) = base(FontWeight.SemiBold, size)
    private fun inter700(size: Int) = base(FontWeight.Bold, size)
    private fun inter800(size: Int) = base(FontWeight.ExtraBold, size)
    private fun inter900(size: Int) = base(FontWeight.Black, size)

    /**
     * For example, inter_700_18 goes through inter700(18) to base(FontWeight.Bold, 18), which
     * gives Inter Bold at 18.sp. All other text attributes keep the TextStyle defaults.
     */
    private fun base(weight: FontWeight, size: Int) = TextStyle(
        fontFamily = InterFont,
        fontWeight = weight,
        fontSize = size.sp
    )
}
