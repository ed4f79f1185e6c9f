/*
 * Empty final class with no members or behaviour of its own.
 */
package ralretia.tech.composevoice;

public final class MyApplication_ComponentTreeDeps {
}
