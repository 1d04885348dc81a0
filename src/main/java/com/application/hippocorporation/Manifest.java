/*
 * Holds the name of the app's own C2D_MESSAGE permission as a constant.
 */
package com.application.hippocorporation;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.application.hippocorporation.permission.C2D_MESSAGE";
    }
}
