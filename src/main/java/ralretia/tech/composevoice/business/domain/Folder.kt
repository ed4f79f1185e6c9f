/*
 * Holds a folder's id, name and size as mutable fields.
 */
package ralretia.tech.composevoice.business.domain

data class Folder(
    var folderId: Long,
    var folderName: String,
    var size: Int
)
