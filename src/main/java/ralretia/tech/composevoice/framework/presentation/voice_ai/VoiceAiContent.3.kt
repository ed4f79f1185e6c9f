package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyle16SemiBold
import ralretia.tech.composevoice.ui.theme.TextStyle60014White
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

private val PurpleMain = Color(0xFF6C4FF8)

// Top bar: back button, title and a "generate" pill that shows a premium icon for non-premium users.
@Composable
private fun VoiceAiToolbar(
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    isPremium: Boolean
) {
    // Reused as the back icon's size, so the tap target is a square as tall as the bar. Every size
    // here is multiplied by screenScale(); at a scale of 1.5 the bar is 84dp.
    val toolbarHeight = 56.dp * screenScale()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(toolbarHeight)
            .background(
                color = Color(
                    android.graphics.Color.parseColor("#FFFFFF")
                )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .size(toolbarHeight)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = androidx.compose.ui.graphics.Color.Black
        )
        Spacer(Modifier.width(12.dp * screenScale()))
        // weight(1f) takes all leftover width, which pushes the pill to the right edge.
        Text(
            text = stringResource(R.string._voice_ai),
            modifier = Modifier.weight(1f),
            style = TextStyle16SemiBold
        )

        // Modifier order matters here. Background and click come before padding, so the purple
        // fill and the tap area cover the padding too. RoundedCornerShape(50) is 50 percent, which
        // rounds the ends fully.
        Box(
            modifier = Modifier
                .background(
                    color = PurpleMain,
                    shape = RoundedCornerShape(50)
                )
                .height(32.dp * screenScale())
                .preventDoubleClickable{
                    onPremiumClick()
                }
                .padding(horizontal = 16.dp * screenScale()),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Premium users get the text alone. The spacer sits inside this branch so the text
                // has no leading gap.
                if (!isPremium) {
                    Icon(
                        modifier = Modifier.size(24.dp * screenScale()),
                        painter = painterResource(R.drawable.ic_premium_voice_ai),
                        contentDescription = null,
                        tint = Color.White
                    )

                    Spacer(modifier = Modifier.width(8.dp * screenScale()))
                }
                Text(stringResource(R.string.generate), style = TextStyle60014White)
            }
        }
        // In a Row only the width of this spacer has an effect, giving a gap from the screen edge.
        Spacer(modifier = Modifier.size(16.dp * screenScale()))
    }
}
