// Stand-in for Google Mobile Ads (play-services-ads): the activity that holds a full-screen ad.
// This stand-in never shows one, so nothing starts it.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
