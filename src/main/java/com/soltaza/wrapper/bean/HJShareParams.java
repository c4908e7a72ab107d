package com.soltaza.wrapper.bean;

/**
 * What the game asks to share.
 */
public class HJShareParams {
}
