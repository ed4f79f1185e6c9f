// Stand-in for Google Mobile Ads (play-services-ads): the media of a native ad.
package com.google.android.gms.ads

import android.graphics.drawable.Drawable

interface MediaContent {
    val mainImage: Drawable?
    val aspectRatio: Float
}
