/*
 * Holds a parameter's label, min-max range, unit and a value formatter that defaults to one
 * decimal place.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

data class ParamMeta(
    val label: String,
    val min: Float,
    val max: Float,
    val unit: String,
    val formatValue: (Float) -> String = { "%.1f".format(it) }
)
