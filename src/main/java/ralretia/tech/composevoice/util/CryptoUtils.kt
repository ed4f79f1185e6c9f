/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the bytes of the
 * key and vector strings in the platform default charset. encrypt returns unwrapped Base64 text,
 * and the two decrypt paths reverse it. Neither decrypt path throws: any failure is logged and
 * turned into an empty string.
 */
package ralretia.tech.composevoice.util

import android.content.ContentValues.TAG
import android.util.Base64
import android.util.Log
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    const val algorithm = "AES"
    const val transformation = "AES/CBC/PKCS5Padding"

    /**
     * AES needs the key bytes to be 16, 24 or 32 long and the vector 16 long, or init throws, and
     * nothing here catches that. Padding rounds 20 data bytes up to 32 cipher bytes, which become
     * 44 Base64 characters.
     */
    fun encrypt(key: String, vec: String, data: String): String {
        val raw = key.toByteArray()
        val secretKeySpec = SecretKeySpec(raw, algorithm)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(vec.toByteArray()))
        val encrypted = cipher.doFinal(data.toByteArray())
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    fun decrypt(key: String, vec: String, encodedData: String?): String {
        return try {
            val raw = key.toByteArray()
            val secretKeySpec = SecretKeySpec(raw, algorithm)
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(vec.toByteArray()))
            // A null, malformed or wrongly keyed input throws inside the try, so the catch below
            // returns the empty string instead.
            val originalBytes = cipher.doFinal(Base64.decode(encodedData, Base64.NO_WRAP))
            String(originalBytes)
        } catch (ex: Exception) {
            Log.e(TAG, "--------------------------------->decrypt ERR: $ex")
            ""
        }
    }

    /**
     * Works like decrypt except for the Base64 alphabet.
     */
    fun deValue(key: String, vec: String, encodedData: String?): String {
        return try {
            val raw = key.toByteArray()
            val secretKeySpec = SecretKeySpec(raw, algorithm)
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(vec.toByteArray()))
            // URL_SAFE decodes '-' and '_' where standard Base64 uses '+' and '/', so text
            // containing those two characters from encrypt does not decode here.
            val originalBytes = cipher.doFinal(Base64.decode(encodedData, Base64.URL_SAFE))
            String(originalBytes)
        } catch (ex: Exception) {
            Log.e(TAG, "--------------------------------->decrypt ERR: $ex")
            ""
        }
    }
}
