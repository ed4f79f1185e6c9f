/*
 * Builds PrefUtil objects for Dagger from a SharedPreferences provider and a
 * SharedPreferences.Editor provider. Each get() resolves both providers and always constructs a
 * new PrefUtil. Whether the preferences and editor are shared between PrefUtil objects depends
 * entirely on what the two providers return.
 */
package ralretia.tech.composevoice.util;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrefUtil_Factory implements Factory<PrefUtil> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences.Editor> editorProvider;

  public PrefUtil_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences.Editor> editorProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.editorProvider = editorProvider;
  }

  @Override
  public PrefUtil get() {
    // The preferences are resolved before the editor.
    return newInstance(sharedPreferencesProvider.get(), editorProvider.get());
  }

  public static PrefUtil_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences.Editor> editorProvider) {
    return new PrefUtil_Factory(sharedPreferencesProvider, editorProvider);
  }

  /**
   * Builds a PrefUtil directly, with no providers involved.
   */
  public static PrefUtil newInstance(SharedPreferences sharedPreferences,
      SharedPreferences.Editor editor) {
    return new PrefUtil(sharedPreferences, editor);
  }
}
