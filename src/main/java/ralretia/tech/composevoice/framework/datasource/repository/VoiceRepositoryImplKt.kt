/*
 * Declares a file-private log tag string.
 */
package ralretia.tech.composevoice.framework.datasource.repository

private const val TAG = "VoiceRepositoryImpl"
