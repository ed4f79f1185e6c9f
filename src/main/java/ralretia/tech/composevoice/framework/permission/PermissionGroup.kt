package ralretia.tech.composevoice.framework.permission

/**
 * Each group maps to a runtime permission list in PermissionConfig.
 */
enum class PermissionGroup {
    CAMERA_AUDIO,      // CAMERA + RECORD_AUDIO (+ WRITE_EXTERNAL_STORAGE nếu cần)
    MICROPHONE,        // RECORD_AUDIO
    MEDIA_WRITE,       // WRITE_EXTERNAL_STORAGE (Android 9-)
    MEDIA_READ         // READ_MEDIA_AUDIO / READ_EXTERNAL_STORAGE
}
