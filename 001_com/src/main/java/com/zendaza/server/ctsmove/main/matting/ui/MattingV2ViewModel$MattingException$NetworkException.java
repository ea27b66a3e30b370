/*
 * Marker exception; onError treats it as no network and closes the screen.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

public class MattingV2ViewModel$MattingException$NetworkException extends Exception {
}
