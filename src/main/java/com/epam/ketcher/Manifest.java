/*
 * Declares a nested holder with one permission-name string constant for this package.
 */
package com.epam.ketcher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.epam.ketcher.permission.C2D_MESSAGE";
    }
}
