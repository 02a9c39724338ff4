/*
 * Holds one permission name string as a constant inside a nested class.
 */
package com.calmerix.learnenglishbc;

public final class ManifestPermissions {
    public static final class C2dmPermission {
        public static final String C2D_MESSAGE = "com.calmerix.learnenglishbc.permission.C2D_MESSAGE";
    }
}
