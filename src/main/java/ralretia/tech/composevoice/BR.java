/*
 * Integer ids for the bindable properties used in layouts: _all is 0, and the named properties are
 * numbered 1 to 6.
 */
package ralretia.tech.composevoice;

public class BR {
  public static final int _all = 0;

  public static final int buttonColor = 1;

  public static final int fontRes = 2;

  public static final int fontResTitle = 3;

  public static final int isDarkTheme = 4;

  public static final int isSelect = 5;

  public static final int title = 6;
}
