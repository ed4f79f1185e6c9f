package ralretia.tech.composevoice.util

import android.content.Context
import android.widget.Toast

object ToastUtils {

    /**
     * Shows a short toast with the message of a refused input.
     */
    fun showToastError(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
