/*
 * Four fixed opaque colors, packed into ARGB ints by Color.rgb and shared as static constants.
 */
package com.quararex.recommend;

import android.graphics.Color;

public final class ColorPalette
{
    public static final int accentBlue = Color.rgb(65, 167, 234);
    public static final int darkGray = Color.rgb(65, 65, 65);
    public static final int mediumGray = Color.rgb(155, 155, 155);
    public static final int white = Color.rgb(255, 255, 255);
}
