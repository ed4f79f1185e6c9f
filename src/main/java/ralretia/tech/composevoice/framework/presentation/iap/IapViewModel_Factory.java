/*
 * Builds IapViewModel objects for Dagger: get forwards to newInstance, which calls the no-argument
 * constructor, so every call yields a new view model.
 */
package ralretia.tech.composevoice.framework.presentation.iap;

import dagger.internal.Factory;

public final class IapViewModel_Factory implements Factory<IapViewModel> {
  @Override
  public IapViewModel get() {
    return newInstance();
  }

  public static IapViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IapViewModel newInstance() {
    return new IapViewModel();
  }

  /**
   * Loaded on the first create call, so the one shared factory is built lazily and only once.
   */
  private static final class InstanceHolder {
    static final IapViewModel_Factory INSTANCE = new IapViewModel_Factory();
  }
}
