/*
 * Draws the device audio screen from the view model's AudioDeviceState and the purchase state.
 * Each user action goes back to the view model as an AudioDeviceEvent, and the new state then
 * redraws the screen. The screen stacks a search or normal toolbar above a Box that holds the sort
 * dialog, either the audio list or an empty view, a short toast, and a bottom ad for users who are
 * not premium.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.framework.presentation.iap.IapState
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarAudio
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.screenScale

internal class AudioFromDeviceScreenContent(
    private val viewModel: AudioDeviceViewModel,
    private val navController: NavController,
    private val state: State<AudioDeviceState>,
    private val iapState: State<IapState>,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * Reads state.value on every recomposition, so any change to the state redraws this content;
     * paddingValues is a Modifier that gets fillMaxSize added to it.
     */
    @Composable
    operator fun invoke(
        paddingValues: Modifier,
    ) {
        Column(
            modifier = paddingValues.fillMaxSize(),
        ) {
            if (state.value.isSearch) {
                ToolbarSearchAudioFromDevice(
                    onBack = remember { { } },
                    onSearch = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.Search(it, true)) } },
                    onCancel = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.Search("", false)) } },
                )
            } else {
                ToolbarAudio(
                    R.string.label_audio_,
                    true,
                    onBackClick = remember(navController) { { backScreen(navController) } },
                    onSortClick = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.ShowDialogSort(true)) } },
                    onSearchClick = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.Search("", true)) } },
                )
            }
            // Children in a Box stack in the order they are declared, so the toast and the ad box
            // are drawn over the list.
            Box(
                modifier = Modifier
            ) {
                // Sort
                if (state.value.isShowDialogSort) {
                    // SortBySelect only changes the pending sortByNoSave choice. onOk saves it
                    // with SortBy and reads state.value when tapped, so it sends the latest choice
                    // even though the lambda is keyed on the State object.
                    ShowDialogSort(
                        sortBy = state.value.sortByNoSave,
                        onSort = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.SortBySelect(it)) } },
                        onCancel = remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.ShowDialogSort(false)) } },
                        onOk = remember(viewModel, state) { { viewModel.onEvent(AudioDeviceEvent.SortBy(state.value.sortByNoSave)) } },
                    )
                }

                // The empty view appears only outside search mode. A search with no matches still
                // shows the LazyColumn, holding only its two spacers.
                if (!state.value.isSearch && state.value.listAudio.isNullOrEmpty()) {
                    HaveNoAudio()
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        content = remember(state, viewModel, navController) {
                            {
                                items(1) {
                                    Spacer(modifier = Modifier.height(4.dp))
                                }
                                // The list is read when the content is built, so it follows the current state
                                val listAudioSearch = if (state.value.isSearch) {
                                    state.value.listAudioSearch
                                } else state.value.listAudio
                                // Keys are list positions, so after a sort or a new search the
                                // rows are matched by position, not by file. Items with a null or
                                // empty path take a slot but draw nothing.
                                itemsIndexed(
                                    items = listAudioSearch,
                                    key = { index: Int, _: FileModel -> index }
                                ) { index: Int, item: FileModel? ->
                                    if (item?.path.isNullOrEmpty().not()) {
                                        AudioItemContent(listAudioSearch, viewModel, navController, index, item)
                                    }
                                }
                                // Adds 60 dp of space after the last row.
                                item {
                                    Spacer(modifier = Modifier.height(60.dp))
                                }
                            }
                        }
                    )
                }

                if (state.value.isShowToast) {
                    // The callback sends ShowToast(false) so the view model can hide the toast.
                    ToastMinTime5s(remember(viewModel) { { viewModel.onEvent(AudioDeviceEvent.ShowToast(false)) } })
                }
                val context = LocalContext.current
                // Shown only while the device is online and the user is not premium. The height
                // scales with screenScale(): a scale of 1.5 gives 540 dp, and the box anchors to
                // the bottom over the list.
                if (context.haveInternet() && !iapState.value.isPremium) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(Dp(360 * screenScale()))
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        NativeCollapsibleAds(
                            spaceName = "ADMOB_CollapsibleNative_IDChung",
                            lifecycleOwner = lifecycleOwner
                        )
                    }
                }
            }
        }
    }
}

/**
 * One row of the device audio list: a tap on audio shorter than 5 s shows the toast, a longer one
 * is added and opened in the editor.
 */
@Composable
internal fun AudioItemContent(
    items: List<FileModel>,
    viewModel: AudioDeviceViewModel,
    navController: NavController,
    index: Int,
    item: FileModel?
) {
    // Uses the given item and falls back to the list element at index when item is null.
    val message = item ?: items[index]
    // The click handler is rebuilt only when the file, view model or nav controller changes, so
    // recomposition does not create a new handler each time.
    val onClick = remember(message, viewModel, navController) {
        AudioFromDeviceItemClick(message, viewModel, navController)
    }
    ItemAudioFromDevice(message, onClick)
}
