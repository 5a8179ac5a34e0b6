/*
 * Constants for the local database: debug flag, schema version and file name.
 */
package com.norretia.hmp.doctor.common.utils;

public class Config {
    public static final boolean DB_DEBUG = true;
    public static final int DB_VERSION = 6;
    public static final String DB_NAME = "hmp_doctor.db";
}
