/*
 * Renders a three-column grid of voice effect tiles and inserts a full-width adjustment panel
 * right after the row holding the effect passed in as voiceState. PagerVoiceEffect keeps two state
 * holders: currentEffect, which the panel shows and edits, and originalEffect, the value a reset
 * restores. Both are reloaded when the incoming effect's name changes. Tile taps and slider
 * releases are passed up through onClick, while slider drags only update currentEffect. EditPanel
 * builds Speed and Volume sliders plus one slider per DSP parameter found in paramMetaMap, and
 * each edit is a new copy made with copy or withUpdatedParam.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.dortaza.fmodsound.DSPParamType
import com.dortaza.fmodsound.DSPType
import com.dortaza.fmodsound.VoiceEffect
import kotlin.ranges.ClosedFloatingPointRange
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.ComposeVoiceTheme
import ralretia.tech.composevoice.ui.theme.TextStyle12Medium
import ralretia.tech.composevoice.ui.theme.TextStyle12SemiBold
import ralretia.tech.composevoice.ui.theme.TextStyleEffect
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Parent composable of the grid; it owns the edit state and is the only place that forwards
 * changes to the caller through onClick.
 */
@Composable
fun PagerVoiceEffect(
    listPro: List<String>,
    voiceState: VoiceEffect,
    voiceEffect: List<VoiceEffect>,
    iapViewModel: IapViewModel,
    onClick: (VoiceEffect) -> Unit
) {
    // Remembered so the grid keeps its scroll position across recompositions.
    val listState = rememberLazyGridState()
    // remember captures voiceState only on first composition, so later parameter changes reach
    // these holders only through the LaunchedEffect below.
    val currentEffect = remember { mutableStateOf(voiceState) }
    val originalEffect = remember { mutableStateOf(voiceState) }
    // Keyed on nameEffect alone, so a new voiceState with the same name but changed parameters
    // does not overwrite the in-progress edit or the reset target.
    LaunchedEffect(voiceState.nameEffect) {
        originalEffect.value = voiceState
        currentEffect.value = voiceState
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp),
        state = listState,
        contentPadding = PaddingValues(bottom = 320.dp)
    ) {
        // Tính hàng chứa voiceState để chèn header ngay sau hàng đó
        val idx = voiceEffect.indexOfFirst {
            // Matched by name and title resource rather than equals, so the row is still found
            // after the parameters of voiceState have been edited.
            it.nameEffect == voiceState.nameEffect &&
                    it.titleResId == voiceState.titleResId
        }
        // Integer division gives the row, e.g. idx 4 lands in row 1 (items 3 to 5); -1 means no
        // match, and then no panel is inserted.
        val capturedRowIndex = if (idx != -1) idx / 3 else -1

        // Ceiling division by three, e.g. 7 effects give (7 + 2) / 3 = 3 rows and an empty list
        // gives 0 rows.
        val totalRows = (voiceEffect.size + 2) / 3
        repeat(totalRows) { rowIndex ->
            val start = rowIndex * 3
            // The last row may be short, e.g. with 7 effects row 2 has start 6 and end 7, so it
            // holds one tile.
            val end = minOf(start + 3, voiceEffect.size)
            // Tiles are emitted row by row instead of in one items call so that the panel item can
            // be placed between two rows.
            items(end - start) { index ->
                ItemVoiceEffect(
                    listPro = listPro,
                    voiceEffect = voiceEffect[start + index],
                    editVoiceState = voiceState,
                    iapViewModel = iapViewModel
                ) {
                    // Setting currentEffect here makes the panel show the tapped effect at once,
                    // without waiting for the parent to pass back a new voiceState.
                    currentEffect.value = it
                    onClick(it)
                }
            }

            // Nếu là hàng chứa voiceState → chèn header ngay dưới
            if (rowIndex == capturedRowIndex) {
                // A span of 3 puts the panel on its own full-width line below the matched row.
                item(span = { GridItemSpan(3) }) {
                    // The panel reads currentEffect, so slider drags redraw it locally, while a
                    // release or a reset also reports the result through onClick.
                    EditPanel(
                        voiceEffect = currentEffect.value,
                        onVoiceEffectChange = {
                            currentEffect.value = it
                        },
                        onVoiceEffectChangeFinish = {
                            currentEffect.value = it
                            onClick(it)
                        },
                        onReset = {
                            currentEffect.value = originalEffect.value
                            onClick(originalEffect.value)
                        }
                    )
                }
            }
        }
    }
}

/**
 * One grid tile: a circular image with an optional lock overlay, a selection ring and a title, and
 * tapping it reports this tile's effect.
 */
@Composable
fun ItemVoiceEffect(
    listPro: List<String>,
    voiceEffect: VoiceEffect,
    editVoiceState: VoiceEffect,
    iapViewModel: IapViewModel,
    onClick: (VoiceEffect) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(16.dp))

        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .preventDoubleClickable { onClick(voiceEffect) }
        ) {
            // The image is loaded by Coil from imageUrl with a crossfade and cropped into a 72 dp
            // circle.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current).data(
                        voiceEffect.imageUrl
                    ).apply(block = fun ImageRequest.Builder.() {
                        crossfade(enable = true)
                    }
                    ).build()
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .padding(4.dp),
                contentScale = ContentScale.Crop
            )

            // The lock is shown only when the effect is pro, the user is not premium, the effect
            // differs from the one being edited and its name is not in listPro.
            if(
                (voiceEffect.isPro
                &&!iapViewModel.state.value.isPremium)
                && voiceEffect != editVoiceState && !listPro.contains(voiceEffect.nameEffect)
            ){
                // Same size and padding as the image, so this translucent dark circle covers
                // exactly the visible picture.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .padding(4.dp)
                        .background(Color(0xB24F4E4E), shape = CircleShape)
                )
                // The badge is pinned to the bottom-end corner of the tile box.
                Image(
                    painter = painterResource(id = R.drawable.ic_item_pro),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(30.dp)
                            .aspectRatio(1f)
                            .padding(3.dp)
                            .align(Alignment.BottomEnd)
                )
            }

            // Selection is decided by title resource alone, so any tile sharing the edited
            // effect's title shows the ring.
            if (voiceEffect.titleResId == editVoiceState.titleResId) {
                Image(
                    painter = painterResource(id = R.drawable.bg_selected),
                    contentDescription = null,
                    modifier = Modifier
                        .size(72.dp)
                        .aspectRatio(1f),
                )
            }
        }

        Spacer(modifier = Modifier.size(8.dp))

        // The label comes from titleResId, so every effect must carry a valid string resource.
        Text(
            text = stringResource(id = voiceEffect.titleResId),
            style = TextStyleEffect
        )
    }
}

/**
 * Holds no state of its own: each slider builds a modified copy of voiceEffect and passes it to
 * the change or finish callback, and the caller decides what is kept.
 */
@Composable
fun EditPanel(
    voiceEffect: VoiceEffect,
    onVoiceEffectChange: (VoiceEffect) -> Unit,
    onVoiceEffectChangeFinish: (VoiceEffect) -> Unit,
    onReset: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(
                start = 16.dp.screenScale(),
                top = 8.dp.screenScale(),
                end = 16.dp.screenScale(),
                bottom = 8.dp.screenScale()
            )
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF0F0F0), RoundedCornerShape(12.dp.screenScale()))
                    .padding(
                        start = 16.dp.screenScale(),
                        top = 10.dp.screenScale(),
                        end = 16.dp.screenScale(),
                        bottom = 10.dp.screenScale()
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .height(24.dp.screenScale()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.adjustment),
                    modifier = Modifier.weight(1f), style = TextStyle12SemiBold
                )
                // The reset icon only calls onReset; in PagerVoiceEffect that restores the effect
                // captured when the current name was loaded.
                Image(
                    modifier = Modifier
                        .size(24.dp.screenScale())
                        .preventDoubleClickable {
                            onReset()
                        },
                    painter = painterResource(id = R.drawable.ic_reset_config_sound_effect),
                    contentDescription = "Reset",
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Speed shown above 1 is doubled, e.g. 1.5 displays x3.00, while 0.5 displays x0.50;
            // the string is formatted with the default locale.
            ParamSliderRow(
                label = "Speed",
                value = voiceEffect.speed,
                range = 0.2f..2f,
                valueText = "x${String.format("%.2f",
                    if (voiceEffect.speed > 1f) voiceEffect.speed * 2 else voiceEffect.speed
                )}",
                onValueChange = {
                    onVoiceEffectChange(voiceEffect.copy(speed = it))
                },
                onValueChangeFinished = {
                    Log.e("ABCN", "saveAudiopreview: "+ voiceEffect.speed+" - "+it )
                    onVoiceEffectChangeFinish(voiceEffect.copy(speed = it))
                }
            )
            // Volume runs 0 to 4 and is halved above 1 before becoming a percentage, e.g. 3.0
            // shows 150%, 4.0 shows 200% and 0.8 shows 80%.
            ParamSliderRow(
                label = "Volume",
                value = voiceEffect.volume,
                range = 0f..4f,
                valueText = "${(((if (voiceEffect.volume > 1f) voiceEffect.volume / 2f else voiceEffect.volume) * 100).toInt())}%",
                onValueChange = {
                    onVoiceEffectChange(voiceEffect.copy(volume = it))
                },
                onValueChangeFinished = {
                    onVoiceEffectChangeFinish(voiceEffect.copy(volume = it))
                }
            )
            // One slider is added per parameter whose DSP type and parameter type pair has an
            // entry in paramMetaMap; parameters without one get no slider.
            voiceEffect.params.forEach { dsp ->
                dsp.params.forEach { param ->
                    val meta = paramMetaMap[dsp.type to param.type]
                    if (meta != null) {
                        // Range and label text come from the map entry, so a DSP parameter's
                        // slider limits are set only there.
                        ParamSliderRow(
                            label = meta.label,
                            value = param.value,
                            range = meta.min..meta.max,
                            valueText = meta.formatValue(param.value),
                            onValueChange = {
                                onVoiceEffectChange(
                                    voiceEffect.withUpdatedParam(
                                        dsp.type,
                                        param.type,
                                        it
                                    )
                                )// tạm thời UI
                            },
                            onValueChangeFinished = {
                                onVoiceEffectChangeFinish(
                                    voiceEffect.withUpdatedParam(
                                        dsp.type,
                                        param.type,
                                        it
                                    )
                                )// lưu logic chính
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keeps a local slider value so the thumb follows the finger; keying remember on value rebuilds it
 * whenever the caller passes a new value, and coerceIn clamps outside values, e.g. a speed of 3
 * sits at the 2 end.
 */
@Composable
private fun ParamSliderRow(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    valueText: String,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: (Float) -> Unit
) {
    val currentValue = remember(value) { mutableFloatStateOf(value.coerceIn(range.start, range.endInclusive)) }

    Row(
        modifier = Modifier
            .height(40.dp.screenScale()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(72.dp),
            style = TextStyle12Medium,
            maxLines = 1
        )
        // Every drag step updates the local value and reports it, which in this file only
        // refreshes the panel without saving.
        Slider(
            value = currentValue.floatValue,
            onValueChange = {
                currentValue.floatValue = it
                onValueChange(it) // Cập nhật tạm thời nếu cần
            },
            modifier = Modifier.weight(1f),
            valueRange = range,
            onValueChangeFinished = {
                onValueChangeFinished(currentValue.floatValue) // chỉ lưu khi người dùng nhả tay
            }
        )
        // Fixed width and right alignment keep the value column lined up across rows.
        Text(
            text = valueText,
            modifier = Modifier
                .width(64.dp),
            style = TextStyle12Medium,
            maxLines = 1,
            textAlign = TextAlign.End
        )
    }
}

// Returns a copy with the value of the matching DSP parameter replaced
private fun VoiceEffect.withUpdatedParam(dspType: Int, paramType: Int, newValue: Float): VoiceEffect {
    // Builds a new VoiceEffect in which every DSP entry of the matching type has each parameter of
    // the matching type set to newValue; all other entries and parameters are kept as they are.
    return copy(
        params = params.map { effect ->
            if (effect.type == dspType) {
                // The parameter list is mapped and turned back into an array, since that is the
                // type the DSP entry's copy expects.
                effect.copy(
                    params = effect.params.map { param ->
                        if (param.type == paramType) param.copy(value = newValue) else param
                    }.toTypedArray()
                )
            } else {
                effect
            }
        }
    )
}

/**
 * Each key is built with infix to, which groups from the left, so a to b to meta becomes (a to b)
 * to meta, a pair of DSP type and parameter type mapped to its metadata. The metadata gives a
 * label, a minimum, a maximum, a unit and a formatter, e.g. an echo delay of 250.7 is shown as
 * "250 ms".
 */
private val paramMetaMap: Map<Pair<Int, Int>, ParamMeta> = mapOf(

    // FMOD_DSP_TYPE_ECHO
    DSPType.FMOD_DSP_TYPE_ECHO.type to DSPParamType.FMOD_DSP_ECHO_DELAY.type to ParamMeta("Echo Delay", 1f, 5000f, "ms") { "${it.toInt()} ms" },
    DSPType.FMOD_DSP_TYPE_ECHO.type to DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type to ParamMeta("Feedback", 0f, 100f, "%") { "${it.toInt()}%" },
    DSPType.FMOD_DSP_TYPE_ECHO.type to DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type to ParamMeta("Dry Level", -80f, 10f, "dB") { "%.1f dB".format(it) },
    DSPType.FMOD_DSP_TYPE_ECHO.type to DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type to ParamMeta("Wet Level", -80f, 10f, "dB") { "%.1f dB".format(it) },
    DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type to DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type to ParamMeta("Pitch", 0.5f, 2.0f, "") {
        "x${String.format("%.2f", it)}"
    },
    DSPType.FMOD_DSP_TYPE_HIGHPASS.type to DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type to ParamMeta(
        "Highpass", 1f, 22000f, "Hz"
    ) {
        "${it.toInt()} Hz"
    },
    DSPType.FMOD_DSP_TYPE_LOWPASS.type to DSPParamType.FMOD_DSP_LOWPASS_CUTOFF.type to ParamMeta(
        "Lowpass", 1f, 22000f, "Hz"
    ) {
        "${it.toInt()} Hz"
    }
)


/**
 * Preview of the panel with a default VoiceEffect; it shows only the sliders that the default
 * effect's parameters allow.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEditPanel() {
    ComposeVoiceTheme {
        EditPanel(
            voiceEffect = VoiceEffect(),
            onReset = {},
            onVoiceEffectChange = {},
            onVoiceEffectChangeFinish = {}
        )
    }
}

/**
 * Preview of a single tile whose effect is also the edited one, so the lock overlay is hidden and
 * the selection ring is drawn.
 */
@Preview
@Composable
fun PreviewItemVoiceEffect() {
    ComposeVoiceTheme {
        ItemVoiceEffect(
            listPro = emptyList(),
            voiceEffect = VoiceEffect(),
            editVoiceState = VoiceEffect(),
            iapViewModel = IapViewModel()
        ) {
        }
    }
}

/**
 * Preview in which voiceState is the only effect in the list, so idx is 0 and the panel appears
 * right after row 0.
 */
@Preview
@Composable
fun PreviewPagerVoiceEffect() {
    ComposeVoiceTheme {
        PagerVoiceEffect(
            listPro = emptyList(),
            voiceState = VoiceEffect(),
            voiceEffect = listOf(VoiceEffect()),
            iapViewModel = IapViewModel(),
            {

            }
        )
    }
}
