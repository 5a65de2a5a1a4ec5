/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package org.evlavio.mobileinsurance;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="org.evlavio.mobileinsurance.permission.C2D_MESSAGE";
    }
}
