/*
 * Stand-in for ShareSDK's Yixin message type (cn.sharesdk.yixin.utils.YXMessage), part of the
 * ShareSDK library, which is not part of this project. The game takes it as a type only.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
