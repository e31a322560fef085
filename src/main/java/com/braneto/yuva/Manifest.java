/*
 * Defines the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.braneto.yuva;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.braneto.yuva.permission.C2D_MESSAGE";
    }
}
