/*
 * Shows a three-column grid of voice effects that the user can mark as favourites, with a Done
 * button in the toolbar and an optional native ad pinned to the bottom. FavouriteScreen collects
 * the view model's state and asks the view model, cell by cell, whether each effect is in
 * state.listFavourite. Taps go back to the view model as ClickItem events. ItemFavourite only
 * draws one cell and reports taps, so every highlight is redrawn from the view model's list after
 * each change.
 */
package ralretia.tech.composevoice.framework.presentation.favourite

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.ads.FavouriteAdsView
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarFavourite
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

@Composable
fun FavouriteScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    viewModel: FavouriteViewModel = hiltViewModel(),
) {

    // Recomposes the screen whenever the view model emits a new state, and collects only while the
    // lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The grid's cells come from FavouriteData.listData rather than from the state; the state only
    // decides which cells are highlighted.
    val listData = FavouriteData.listData
    val listState = rememberLazyGridState()
    // The Unit key means the ad is requested once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AdsUtils.loadAds("Native_Favorites")
    }

    // Tracking Screen
    TrackingScreen(screenName)
    BaseScreen(backgroundColor = Color.White) { paddingModifier ->
        Column(
            paddingModifier.fillMaxSize()
        ) {
            // The Done button appears only once at least one effect is selected. Its click clears
            // the first-open flag before handing on to the permission screen, which goes home.
            ToolbarFavourite(
                title = R.string.choose_favourite_effect,
                enable = state.listFavourite.isNotEmpty(),
                onClick = {
                    MMKVUtils.setFirstOpen(false)
                    navController.navigate(Screen.Permission.route)
                }
            )
            // A Box is used so that the ad can be laid over the lower part of the grid instead of
            // taking space below it.
            Box(Modifier.background(Color(0xFFF5F5F5))) {
                // The 320dp bottom content padding lets the last rows scroll up clear of the
                // bottom-aligned ad that overlays the grid.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 18.dp, top = 14.dp, end = 18.dp),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 320.dp)
                ) {
                    // The favourite check runs for each visible cell on every recomposition, so a
                    // click shows up as soon as the new list arrives in state.
                    items(listData) { item ->
                        val checkFavourite =
                            viewModel.checkFavourite(state.listFavourite, item)

                        ItemFavourite(item, checkFavourite, {
                            viewModel.onEvent(FavouriteEvent.ClickItem(it))
                        })
                    }
                }

                // The ad box is composed only when AdsUtils reports that the Native_Favorites ad
                // can be shown; otherwise the grid fills the whole box.
                if (AdsUtils.checkShowAds("Native_Favorites")) {
                    Box(Modifier.align(Alignment.BottomCenter)) {
                        FavouriteAdsView()
                    }
                }
            }
        }
    }
}

@Composable
fun ItemFavourite(item: VoiceEffect, checkFavourite: Boolean, onClick: (VoiceEffect) -> Unit) {
    // Every size is multiplied by screenScale(). For example, if it returned 1.5, the 118dp cell
    // height would become 177dp and the 6dp padding 9dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((118 * screenScale()).dp)
            .padding((6 * screenScale()).dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape((8 * screenScale()).dp)
            )
            .let {
                // The border reuses the background's corner radius so the purple outline follows
                // the rounded card. It is applied after padding, so it sits inside the cell's gap.
                if (checkFavourite) {
                    it.border(
                        (2 * screenScale()).dp,
                        Purple,
                        shape = RoundedCornerShape((8 * screenScale()).dp)
                    )
                } else {
                    it
                }
            }
            .preventDoubleClickable {
                // The cell passes its own effect back and leaves the selection change to the
                // caller.
                onClick(item)
            }
    ) {
        // Coil loads the effect's image from its URL and fades it in once it arrives, filling the
        // top 76 scaled dp of the card.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(item.imageUrl)
                    .crossfade(true)
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height((76 * screenScale()).dp)
                .padding(
                    start = (16 * screenScale()).dp,
                    top = (12 * screenScale()).dp,
                    end = (16 * screenScale()).dp
                )
        )

        // The corner icon is switched by the same flag as the border, so the icon and the outline
        // always agree.
        Image(
            painter = painterResource(
                id = if (checkFavourite)
                    R.drawable.ic_favourite_checked
                else
                    R.drawable.ic_favourite_uncheck
            ),
            contentDescription = null,
            modifier = Modifier
                .size((24 * screenScale()).dp)
                .align(Alignment.TopEnd)
        )

        // The title is read from a string resource and centred along the bottom edge, below the
        // image area.
        Text(
            text = stringResource(id = item.titleResId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = (4 * screenScale()).dp,
                    vertical = (8 * screenScale()).dp
                )
                .align(Alignment.BottomCenter),
            textAlign = TextAlign.Center
        )
    }
}
