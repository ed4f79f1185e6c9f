// Stand-in for Google's User Messaging Platform (UMP consent), which is not served: an error of the
// consent flow.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
