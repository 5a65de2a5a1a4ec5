package org.evlavio.mobileinsurance;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
