package com.soltaza.wrapper.bean;

/**
 * The game's role data that the wrapper keeps.
 */
public class GameUserInfo {
}
