/*
 * Checks user-entered strings. The two regex checks lowercase the input with the default locale
 * and require the whole string to match, while isValidName rejects any string that holds a listed
 * punctuation character.
 */
package ralretia.tech.composevoice.util

import java.util.Locale
import java.util.regex.Pattern

fun validEmail(email: String): Boolean {
    val VALID_EMAIL_ADDRESS_REGEX: Pattern =
        Pattern.compile("[a-z0-9_.]{5,32}@[a-z0-9]{2,}(\\.[a-z0-9]{2,4}){1,2}$")// valid email.
    return VALID_EMAIL_ADDRESS_REGEX.matcher(email.lowercase(Locale.getDefault())).matches()
}

fun validNameFile(name: String): Boolean {
    val VALID_FILE_NAME_REGEX: Pattern =
        Pattern.compile("[a-z0-9_]{1,224}")
    return VALID_FILE_NAME_REGEX.matcher(name.lowercase(Locale.getDefault())).matches()
}

// A name is valid only if it contains none of the listed symbols
fun isValidName(inputString: String): Boolean {
    val inputStringDivideArray = arrayOfNulls<String>(inputString.length)
    for (a in inputString.indices) {
        inputStringDivideArray[a] = Character.toString(inputString[a])
    }
    for (symbol in inputStringDivideArray) {
        // The two negations cancel, so this branch runs when the character is one of the listed
        // symbols. An empty input skips the loop and is valid.
        if ((!"!#$%&'*+,-./:;<=>?@[]^`{|}".contains((symbol)!!))
                .not()
        ) {                // contains a symbol
            return false;
        }
    }
    return true;
}
