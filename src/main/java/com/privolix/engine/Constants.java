/*
 * Byte sizes of Java float and short values, shared as plain constants.
 */
package com.privolix.engine;

public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;

}
