package com.dv.get;

/**
 * The shared helpers under the name some callers use: every member is AppUtils'.
 */
public class Utils extends AppUtils {
}
