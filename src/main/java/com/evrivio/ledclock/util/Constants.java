/*
 * Fixed names used elsewhere: PackageNameComparator strips each PACKAGE_PREFIX from names before
 * ranking them, and PLATFORM_TYPE goes into Global's settings request.
 */
package com.evrivio.ledclock.util;

public class Constants {

    public static final String PLATFORM_TYPE = "vendor";
    public static final String GOSMS_PACKAGE_NAME = "com.jb.gosms";

    public static final String DEFAULT_NAME = "GO SMS Pro";

    public static final String DEFAULT_PACKAGE_NAME = "com.jb.gosms";

    public static final String DEFAULT_URL = "market://details?id=com.jb.gosms";

    public static final String[] PACKAGE_PREFIX = {"com.jb.gosms.pctheme."};
}
