/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package pelvevex.com.pelvevex;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "pelvevex.com.pelvevex.permission.C2D_MESSAGE";
    }
}
