/*
 * Holds this package's C2D_MESSAGE permission name as a constant string.
 */
package co.melrorix.unomasuno;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="co.melrorix.unomasuno.permission.C2D_MESSAGE";
    }
}
