/*
 * Base class of empty hooks, each a no-op until a subclass overrides it. Subclasses reach the
 * ApplicationHost given at construction through the host field.
 */
package com.zendaza.server.ctsmove.main;

import android.content.Context;

import java.util.Map;

import host.ApplicationHost;

/**
 * Receives the callbacks of a Lazarus host application. Each one does nothing unless a subclass
 * handles it.
 */
public abstract class LazarusAppDelegate {
    /**
     * Set once in the constructor and never replaced, so any hook may read it.
     */
    protected final ApplicationHost host;

    public LazarusAppDelegate(ApplicationHost host) {
        this.host = host;
    }

    public void onAttachBaseContext(Context base, String processName) {
    }

    public void onCreateApplication(String processName) {
    }

    public void onJActivityLaunched(boolean switchToLatest, String name, int themeId, long millisSinceStart) {
    }

    public void onJPushProcessStarted(boolean isMainProcess, int pid, long millisSinceStart) {
    }

    public void onJPushRegistered(String regId, long millisSinceStart) {
    }

    public void onEventOccurred(int eventId, Map<String, String> params, long startFromCreate) {
    }
}
