/*
 * Holds a string status and a nested record that carries only a task id.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import java.io.Serializable;

public class MattingResponse implements Serializable {
    public String status;
    public TaskData data;

    /**
     * Static, so a TaskData can be created without a MattingResponse.
     */
    public static class TaskData implements Serializable {
        public String task_id;
    }
}
