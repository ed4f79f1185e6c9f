/*
 * Inherited by SingletonC, so Dagger fills MyApplication from the root component.
 */
package ralretia.tech.composevoice;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
