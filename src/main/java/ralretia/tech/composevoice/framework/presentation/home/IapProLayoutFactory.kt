/*
 * Inflates the layout_iap_pro resource into a fresh View for the given Context.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ralretia.tech.composevoice.R

internal object IapProLayoutFactory : (Context) -> View {
    override fun invoke(context: Context): View {
        // Passing a null root with attachToRoot false returns an unattached view, so the caller
        // must add it to a parent.
        return LayoutInflater.from(context).inflate(R.layout.layout_iap_pro, null, false)
    }
}
