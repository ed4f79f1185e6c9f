/*
 * One shared object that can be passed wherever a View click callback is expected.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.view.View

object UiToolbarClickAction : (View) -> Unit {
    // Intentionally does nothing.
    override fun invoke(view: View) {

    }

}
