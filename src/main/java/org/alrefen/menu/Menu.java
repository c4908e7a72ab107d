package org.alrefen.menu;

/**
 * The overlay menu that Muffinator keeps; its body is built by native code.
 */
public class Menu {
}
