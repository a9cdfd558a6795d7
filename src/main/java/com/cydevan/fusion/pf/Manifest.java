/*
 * Holds a custom permission name as a compile-time constant, grouped under a nested class.
 */
package com.cydevan.fusion.pf;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.cydevan.angrybirds.permission.C2D_MESSAGE";
    }
}
