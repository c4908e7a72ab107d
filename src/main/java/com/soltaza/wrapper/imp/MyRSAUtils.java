/*
 * Empty class with no fields or methods.
 */
package com.soltaza.wrapper.imp;

public class MyRSAUtils {
}
