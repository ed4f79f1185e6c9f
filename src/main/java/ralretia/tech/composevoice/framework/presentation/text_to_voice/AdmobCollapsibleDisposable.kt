package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.runtime.DisposableEffectResult

import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

// Dismisses the collapsible native ad when the effect leaves the composition.
class AdmobCollapsibleDisposable :
    DisposableEffectResult {
    override fun dispose() {
        // The same fixed key string is used on every disposal, so each call targets that one
        // placement.
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Text")
    }
}
