/*
 * Embeds a CameraX PreviewView in Compose that shows the given controller's front-camera feed,
 * bound to the current lifecycle owner.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.camera.core.CameraSelector
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun CameraPreview(
    controller: LifecycleCameraController,
    modifier: Modifier = Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The factory runs once when the view is created, so the camera selector and the lifecycle
    // binding are set then and are not redone on recomposition.
    AndroidView(
        factory = {context ->
            PreviewView(context).apply {
                this.controller = controller
                controller.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                controller.bindToLifecycle(lifecycleOwner)
            }
        },
        modifier = modifier
    )
}
