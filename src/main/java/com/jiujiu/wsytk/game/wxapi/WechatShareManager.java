/*
 * Declares a public class with no fields or methods.
 */
package com.jiujiu.wsytk.game.wxapi;

public class WechatShareManager {
}
