/*
 * Inherited by ActivityC, so Dagger generates MainActivity's injection on it.
 */
package ralretia.tech.composevoice;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
