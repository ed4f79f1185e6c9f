/*
 * Maps integer consent codes to states; fromConsentValue returns UNKNOWN for any code outside 0 to
 * 3.
 */
package com.android.fullhd.adssdk.cmp

enum class ConsentStatus(code: Int) {
    UNKNOWN(0),
    NOT_REQUIRED(1),
    REQUIRED(2),
    OBTAINED(3);

    companion object {
        fun fromConsentValue(status: Int) : ConsentStatus {
            return when(status) {
                0 ->  UNKNOWN
                3 -> OBTAINED
                1 -> NOT_REQUIRED
                2 -> REQUIRED
                else -> UNKNOWN
            }
        }
    }
}
