/*
 * Integer ids for the data binding variables declared by this module's layouts, from 0 through 6.
 */
package com.ralretia.rate_feedback;

public class BR {
    public static final int _all = 0;

    public static final int buttonColor = 1;

    public static final int fontRes = 2;

    public static final int fontResTitle = 3;

    public static final int isDarkTheme = 4;

    public static final int isSelect = 5;

    public static final int title = 6;
}
