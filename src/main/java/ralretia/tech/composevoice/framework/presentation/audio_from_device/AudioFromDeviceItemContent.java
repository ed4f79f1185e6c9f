/*
 * Turns the boxed arguments of a four-argument call into one row of the list: the untyped invoke
 * unboxes and casts them, and the typed invoke works out which inputs changed, then either skips
 * the row or reads its FileModel from the shared list and shows it through ItemAudioFromDevice
 * with a remembered click handler.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import ralretia.tech.composevoice.business.domain.FileModel;

/**
 * Composes one row of the device audio list.
 */
public final class AudioFromDeviceItemContent implements Function4 {
    final List items;
    final AudioDeviceViewModel viewModel;
    final NavController navController;

    public AudioFromDeviceItemContent(List items, AudioDeviceViewModel viewModel, NavController navController) {
        this.items = items;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // The index and changed flags arrive boxed, so they are read as Number and converted to
        // int before the typed overload runs.
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        int dirty;
        // When the low bits (mask 6) of changed are unset, the scope's state is asked from the
        // composer and recorded as 4 if it changed or 2 if not.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Same for the index in bits 0x30: 32 if it changed, 16 if not; with changed = 0 and
        // nothing changed, dirty becomes 2 | 16 = 18.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The row is skipped only when the bits under mask 0x93 equal 146; for dirty = 18, 18 &
        // 0x93 is 18, so the row is composed.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, dirty, -1,
                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // The index must lie inside items, or List.get throws.
            FileModel message = (FileModel) items.get(index);
            composer.startReplaceGroup(989426507);
            composer.startReplaceGroup(31917883);
            // Plain | makes all three changedInstance checks run, not just the first that reports
            // a change.
            boolean invalid = composer.changedInstance(message) | composer.changedInstance(viewModel)
                    | composer.changedInstance(navController);
            Object value = composer.rememberedValue();
            // Reuse the remembered click handler unless one of its inputs changed
            if (invalid || value == Composer.Companion.getEmpty()) {
                value = (Function0) new AudioFromDeviceItemClick(message, viewModel, navController);
                composer.updateRememberedValue(value);
            }
            Function0 onClick = (Function0) value;
            composer.endReplaceGroup();
            ItemAudioFromDeviceKt.ItemAudioFromDevice(message, onClick, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping jumps past the row's group, so the handler and the row are left as they
            // were.
            composer.skipToGroupEnd();
        }
    }
}
