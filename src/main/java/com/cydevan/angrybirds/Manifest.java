/*
 * Declares the app-specific permission string for cloud-to-device messages.
 */
package com.cydevan.angrybirds;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cydevan.angrybirds.permission.C2D_MESSAGE";
    }
}
