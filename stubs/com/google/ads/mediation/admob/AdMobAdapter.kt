// Stand-in for Google Mobile Ads (play-services-ads): the AdMob adapter class, named only as the key
// of a request's extras (collapsible banners).
package com.google.ads.mediation.admob

class AdMobAdapter
