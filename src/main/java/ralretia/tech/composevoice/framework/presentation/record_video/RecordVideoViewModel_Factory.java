/*
 * Builds RecordVideoViewModel instances, which take no dependencies. create returns one shared
 * factory held in InstanceHolder, and each get call constructs a new view model through
 * newInstance.
 */
package ralretia.tech.composevoice.framework.presentation.record_video;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecordVideoViewModel_Factory implements Factory<RecordVideoViewModel> {
  @Override
  public RecordVideoViewModel get() {
    return newInstance();
  }

  public static RecordVideoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecordVideoViewModel newInstance() {
    return new RecordVideoViewModel();
  }

  private static final class InstanceHolder {
    static final RecordVideoViewModel_Factory INSTANCE = new RecordVideoViewModel_Factory();
  }
}
