/*
 * Holds the base addresses and endpoint path segments as compile-time constants.
 */
package ralretia.tech.composevoice.framework.datasource.network.api

object NetworkConstants {
    const val BASE_URL = "https://jsonplaceholder.typicode.com/"
    const val BASE_URL_NEW = "https://cartoonize.example/"

    const val POSTS = "posts"
    const val PREDICT = "predict"
}
