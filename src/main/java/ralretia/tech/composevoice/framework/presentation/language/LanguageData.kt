/*
 * Supplies the fixed list of selectable languages, each pairing a flag drawable and a name string
 * resource with a locale code.
 */
package ralretia.tech.composevoice.framework.presentation.language

import ralretia.tech.composevoice.R

object LanguageData {
  val languages: ArrayList<LanguageEntity>
  get() {
    // The getter builds a fresh ArrayList on every access, so a caller that changes its list does
    // not change what other callers get.
    return arrayListOf(
      LanguageEntity(R.drawable.flag_england, R.string.English, "en"),
      LanguageEntity(R.drawable.flag_spain, R.string.Spanish, "es"),
      LanguageEntity(R.drawable.flag_france, R.string.French, "fr"),
      LanguageEntity(R.drawable.flag_germany, R.string.German, "de"),
      LanguageEntity(R.drawable.flag_india, R.string.Hindi, "hi"),
      LanguageEntity(R.drawable.flag_portugal, R.string.Portuguese, "pt"),
      LanguageEntity(R.drawable.flag_italy, R.string.Italian, "it"),
      LanguageEntity(R.drawable.flag_iran, R.string.Persian, "fa"),
      LanguageEntity(R.drawable.flag_united_arab_emirates, R.string.Arabic, "ar"),
      LanguageEntity(R.drawable.flag_japan, R.string.Japanese, "ja"),
      LanguageEntity(R.drawable.flag_south_korea, R.string.Korean, "ko"),
      LanguageEntity(R.drawable.flag_vietnam, R.string.Vietnamese, "vi"),
      LanguageEntity(R.drawable.flag_indonesia, R.string.Indonesian, "in"),
      LanguageEntity(R.drawable.flag_denmark, R.string.Danish, "da"),
      LanguageEntity(R.drawable.flag_netherlands, R.string.Dutch, "nl"),
      LanguageEntity(R.drawable.flag_thailand, R.string.Thai, "th")
    )
  }
}
