/*
 * Creates LanguageViewModel objects for Dagger; get and newInstance both call the no-argument
 * constructor, so no view model is reused between calls.
 */
package ralretia.tech.composevoice.framework.presentation.language;

import dagger.internal.Factory;

public final class LanguageViewModel_Factory implements Factory<LanguageViewModel> {
  @Override
  public LanguageViewModel get() {
    return newInstance();
  }

  public static LanguageViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LanguageViewModel newInstance() {
    return new LanguageViewModel();
  }

  /**
   * Holds the single stateless factory that create returns; it is built the first time this class
   * is loaded.
   */
  private static final class InstanceHolder {
    static final LanguageViewModel_Factory INSTANCE = new LanguageViewModel_Factory();
  }
}
