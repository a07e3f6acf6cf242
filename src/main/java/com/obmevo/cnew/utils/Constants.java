/*
 * Holds the preference key under which MyApplication stores its launch flag.
 */
package com.obmevo.cnew.utils;

public class Constants {

    public static final String FIRST_START_FLAG = "first_start_flag";//第一次启动app的标记
}
