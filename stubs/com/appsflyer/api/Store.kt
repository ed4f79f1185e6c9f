// Stand-in for AppsFlyer's purchase connector (com.appsflyer:purchase-connector), which is not
// served: the store a purchase client watches.
package com.appsflyer.api

enum class Store { GOOGLE }
