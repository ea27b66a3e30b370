/*
 * Marker exception; onError reports it as a user or VIP info failure.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

public class MattingV2ViewModel$MattingException$UserOrVipInfoVerifyException extends Exception {

}
