/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.galdevik.source;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.galdevik.source.permission.MAPS_RECEIVE";
    }
}
