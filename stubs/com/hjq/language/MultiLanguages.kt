/*
 * Stand-in for MultiLanguages (com.hjq.language, not served): the members the app calls. The
 * chosen locale is kept in SharedPreferences and really set on the resources of the contexts it is
 * given, on the application's and as the default Locale; attach() wraps a base context in it.
 */
package com.hjq.language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object MultiLanguages {

    private const val PREFERENCES = "language_setting"
    private const val KEY_LOCALE = "app_locale"

    /**
     * Saves the locale and applies it; returns whether it differs from the one in use before.
     */
    @JvmStatic
    fun setAppLanguage(context: Context, locale: Locale): Boolean {
        val changed = context.resources.configuration.locales[0] != locale
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(KEY_LOCALE, locale.toLanguageTag()).apply()
        apply(context, locale)
        return changed
    }

    /**
     * Applies the saved locale to the context and to the application.
     */
    @JvmStatic
    fun updateAppLanguage(context: Context) {
        appLanguage(context)?.let { apply(context, it) }
    }

    /**
     * The base context with the saved locale in its configuration, or the base context itself when
     * none is saved.
     */
    @JvmStatic
    fun attach(context: Context): Context {
        val locale = appLanguage(context) ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun appLanguage(context: Context): Locale? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LOCALE, null)
            ?.let { Locale.forLanguageTag(it) }

    @Suppress("DEPRECATION")
    private fun apply(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
