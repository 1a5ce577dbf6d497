/*
 * Declares an empty class with no fields or methods.
 */
package com.dv.get.download;

public class EmptyHolder {
}
