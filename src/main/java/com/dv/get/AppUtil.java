package com.dv.get;

/**
 * The shared helpers under the name Back and ShareClickListener use: every member is AppUtils'.
 */
public class AppUtil extends AppUtils {
}
