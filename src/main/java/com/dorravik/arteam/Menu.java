package com.dorravik.arteam;

/**
 * The overlay menu that Launcher keeps; its body is built by native code.
 */
public class Menu {
}
