/*
 * Holds a single log tag string that only code in this file can see.
 */
package ralretia.tech.composevoice.business.service

private const val TAG = "VoiceService"
