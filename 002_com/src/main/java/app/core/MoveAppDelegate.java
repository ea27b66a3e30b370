/*
 * Passes every host lifecycle, push and event callback unchanged to a MainApplication built in the
 * constructor. Building it also sets MainApplication's static instance and delegate, so
 * constructing this delegate is what publishes them.
 */
package app.core;

import android.content.Context;

import com.zendaza.server.ctsmove.main.LazarusAppDelegate;

import java.util.Map;

import host.ApplicationHost;

public class MoveAppDelegate extends LazarusAppDelegate {

    /**
     * Final and created once, so every forwarded callback reaches the same application object.
     */
    public final MainApplication mainApp;

    public MoveAppDelegate(ApplicationHost app) {
        super(app);
        mainApp = new MainApplication(app);
    }

    @Override
    public void onAttachBaseContext(Context base, String processName) {
        mainApp.handleAttachBaseContext(base,processName);
    }

    @Override
    public void onCreateApplication(String processName) {
        mainApp.handleCreateApplication(processName);
    }


    @Override
    public void onJActivityLaunched(boolean switchToLatest, String name, int themeId, long millisSinceStart) {
        mainApp.handleJActivityLaunched(switchToLatest,name,themeId,millisSinceStart);
    }

    @Override
    public void onJPushProcessStarted(boolean isMainProcess, int pid, long millisSinceStart) {
        mainApp.handleJPushProcessStarted(isMainProcess,pid,millisSinceStart);
    }

    @Override
    public void onJPushRegistered(String regId, long millisSinceStart) {
        mainApp.handleJPushRegistered(regId,millisSinceStart);
    }

    @Override
    public void onEventOccurred(int eventId, Map<String, String> params, long startFromCreate) {
       // Events are forwarded without filtering, along with their start-time value.
       mainApp.handleEventOccurred(eventId,params,startFromCreate);
    }
}
