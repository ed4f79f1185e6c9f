/*
 * Declares a file-private TAG constant that is visible only within this source file.
 */
package ralretia.tech.composevoice.business.model

private const val TAG = "ListItemModel"
