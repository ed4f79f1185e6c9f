@file:JvmName("PicassoImage")
@file:JvmMultifileClass

package com.google.accompanist.picasso

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import java.io.File

import com.google.accompanist.imageloading.DataSource
import com.google.accompanist.imageloading.ImageLoadState
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

/**
 * An image composable which wraps Square's Picasso library.
 *
 * See the [androidx.compose.foundation.Image] composable for information about [model],
 * [contentDescription], [modifier], [alignment], [contentScale], [colorFilter] and [contentScale].
 *
 * It will use the [Picasso] instance set via the [LocalPicasso]'s ambient, defaulting to
 * [Picasso.get].
 *
 * ### Request / View sizing
 *
 * The request is made once the layout size of the image is known. That size is passed to
 * [requestBuilder], which can use it to configure the request. When the size changes later,
 * [shouldRetry] decides whether the image is loaded again.
 *
 * @param model the model (usually a string URI) to be loaded.
 * @param contentDescription text used by accessibility services to describe what this image
 * represents. This should always be provided unless this image is used for decorative purposes,
 * and does not represent a meaningful action that a user can take.
 * @param modifier Modifier used to adjust the layout algorithm or draw decoration content
 * @param alignment Optional alignment parameter used to place the image in the
 * layout bounds defined by a previous layout calculation, based on the image bounds.
 * Defaults to [Alignment.Center].
 * @param contentScale Optional scale parameter used to determine the aspect ratio scaling to be
 * used if the layout bounds are different than the image's intrinsic size,
 * based on the image bounds. Defaults to [ContentScale.Fit].
 * @param colorFilter [ColorFilter] to apply to the image when drawn into its layout
 * @param crossfade whether to apply a crossfade transition when the state changes.
 * @param picasso optional [Picasso] instance. If null, the instance from [LocalPicasso]'s
 * ambient will be used, defaulting to [Picasso.get].
 * @param requestBuilder optional builder for [RequestCreator] to configure the request.
 * @param shouldRetry optional lambda which decides, from the current state and the new size,
 * whether to load the image again. Defaulting to null.
 * @param onState optional lambda for you to observe / record the state of the loading image.
 * @param error a composable that is displayed when the image is in the error state.
 * @param loading a composable that is displayed when the image is in the loading state.
 */
@Composable
public fun PicassoImage(
  model: Any?,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  colorFilter: ColorFilter? = null,
  crossfade: Boolean = true,
  picasso: Picasso? = null,
  requestBuilder: ((RequestCreator, IntSize) -> RequestCreator)? = null,
  shouldRetry: ((ImageLoadState, IntSize) -> Boolean)? = null,
  onState: ((ImageLoadState) -> Unit)? = null,
  error: @Composable BoxScope.(ImageLoadState.Error) -> Unit = {},
  loading: @Composable BoxScope.() -> Unit = {}
) {
  PicassoImage(
      model = model,
      modifier = modifier,
      picasso = picasso,
      requestBuilder = requestBuilder,
      shouldRetry = shouldRetry,
      onState = onState
  ) { imageState ->
    val stateContent: @Composable (ImageLoadState) -> Unit = { current ->
      when (current) {
        is ImageLoadState.Success -> Image(
            painter = current.result,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
        is ImageLoadState.Error -> error(current)
        is ImageLoadState.Loading -> loading()
        ImageLoadState.Empty -> Unit
      }
    }
    if (crossfade) {
      // Crossfade animates whenever imageState changes, including Empty to Loading.
      Crossfade(imageState) { current -> stateContent(current) }
    } else {
      stateContent(imageState)
    }
  }
}

/**
 * An image composable which wraps Square's Picasso library.
 *
 * It will use the [Picasso] instance set via the [LocalPicasso]'s ambient, defaulting to
 * [Picasso.get].
 *
 * ### Request / View sizing
 *
 * See the documentation for the [PicassoImage] composable for documentation on sizing.
 *
 * @param model the model (usually a string URI) to be loaded.
 * @param modifier Modifier used to adjust the layout algorithm or draw decoration content
 * @param picasso optional [Picasso] instance. If null, the instance from [LocalPicasso]'s
 * ambient will be used, defaulting to [Picasso.get].
 * @param requestBuilder optional builder for [RequestCreator] to configure the request.
 * @param shouldRetry optional lambda which decides, from the current state and the new size,
 * whether to load the image again. Defaulting to null.
 * @param onState optional lambda for you to observe / record the state of the loading image.
 * @param content a composable that draws the current state of the image.
 */
@Composable
public fun PicassoImage(
  model: Any?,
  modifier: Modifier = Modifier,
  picasso: Picasso? = null,
  requestBuilder: ((RequestCreator, IntSize) -> RequestCreator)? = null,
  shouldRetry: ((ImageLoadState, IntSize) -> Boolean)? = null,
  onState: ((ImageLoadState) -> Unit)? = null,
  content: @Composable BoxScope.(ImageLoadState) -> Unit
) {
  // An explicitly passed instance wins; LocalPicasso is read only when picasso is null.
  val picassoInstance = picasso ?: LocalPicasso.current
  // Keyed on model, so a new model drops the old size. The next measured size then starts a fresh
  // request.
  var requestSize by remember(model) { mutableStateOf<IntSize?>(null) }
  // Also keyed on model, so a new model starts from Empty rather than showing the previous image.
  var state by remember(model) { mutableStateOf<ImageLoadState>(ImageLoadState.Empty) }

  // Any change of model, instance or size disposes this effect, which cancels the old target, and
  // then issues a new request.
  DisposableEffect(model, picassoInstance, requestSize) {
    val size = requestSize
    // The load states hold a non-null request, so a null model stands as Unit there.
    val requestModel = model ?: Unit
    // Picasso only keeps a weak reference to the target; onDispose keeps it alive
    val target = object : Target {
      override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // Exhaustive over Picasso's three sources, so no else branch is needed.
        val source = when (from) {
          Picasso.LoadedFrom.MEMORY -> DataSource.MEMORY
          Picasso.LoadedFrom.DISK -> DataSource.DISK
          Picasso.LoadedFrom.NETWORK -> DataSource.NETWORK
        }
        // Writing state from the callback recomposes the Box content and fires the onState effect
        // below.
        state = ImageLoadState.Success(
            result = BitmapPainter(bitmap.asImageBitmap()),
            source = source,
            request = requestModel
        )
      }

      override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        // Picasso's errorDrawable is not used, so the Error state carries no painter.
        state = ImageLoadState.Error(request = requestModel, result = null, throwable = e)
      }

      override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        state = ImageLoadState.Loading(placeholder = null, request = requestModel)
      }
    }
    // With no measured size yet, no request is made and state stays Empty.
    if (size != null) {
      // Uri, File and Int map to Picasso's typed overloads. Any other model goes through
      // toString(), so a null model passes a null string.
      val request = when (model) {
        is Uri -> picassoInstance.load(model)
        is File -> picassoInstance.load(model)
        is Int -> picassoInstance.load(model)
        else -> picassoInstance.load(model?.toString())
      }
      (requestBuilder?.invoke(request, size) ?: request).into(target)
    }
    onDispose {
      // Cancelling keeps a stale request from writing state after the model, instance or size has
      // changed.
      picassoInstance.cancelRequest(target)
    }
  }

  // Keyed only on state, so a new onState lambda is first called at the next state change.
  LaunchedEffect(state) {
    onState?.invoke(state)
  }

  Box(
      modifier.onSizeChanged { newSize ->
        if (requestSize == null || shouldRetry?.invoke(state, newSize) == true) {
          requestSize = newSize
        }
      }
  ) {
    content(state)
  }
}

/**
 * This [CompositionLocal] exposes a [Picasso] instance that is used by the [PicassoImage]
 * composable functions.
 *
 * Defaults to [Picasso.get], but can be configured by using [provides], and passing a
 * [Picasso] instance.
 */
public val LocalPicasso: ProvidableCompositionLocal<Picasso> = staticCompositionLocalOf {
  // Evaluated only when no value has been provided, on first read.
  Picasso.get()
}
