/*
 * Empty class with no members, so nothing in it runs.
 */
package ralretia.tech.composevoice;

public class DataBindingTriggerClass {}
