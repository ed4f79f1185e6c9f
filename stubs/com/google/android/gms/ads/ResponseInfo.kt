// Stand-in for Google Mobile Ads (play-services-ads): what a response says of itself. With no
// fill, no adapter answered.
package com.google.android.gms.ads

class ResponseInfo internal constructor(
    val responseId: String? = null,
    val mediationAdapterClassName: String? = null,
    val loadedAdapterResponseInfo: AdapterResponseInfo? = null,
)

class AdapterResponseInfo internal constructor(
    val adSourceName: String,
    val adapterClassName: String,
)
