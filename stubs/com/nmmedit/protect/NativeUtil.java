/*
 * Stand-in for the native protector's runtime. Its library, which registers the bodies of the
 * protected classes' native methods, is not part of the project, so this loads nothing: a call
 * to such a method ends in UnsatisfiedLinkError.
 */
package com.nmmedit.protect;

public class NativeUtil {
    public static void classesInit0(int index) {
    }
}
