package ralretia.tech.composevoice.framework.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * [group]: loại permission cần xin
 * [onResult]: callback trả về true nếu TẤT CẢ permission trong group được grant
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberAppPermissionState(
    group: PermissionGroup,
    onResult: (Boolean) -> Unit,
): MultiplePermissionsState {
    // remember has no key, so the list is fixed from the first composition and a later change of
    // group is ignored.
    val permissions = remember { PermissionConfig.getPermissions(group) }

    // onResult gets true only when every entry in the result map is granted.
    return rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = { result ->
            val allGranted = result.all { it.value }
            onResult(allGranted)
        }
    )
}
