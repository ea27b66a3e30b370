/*
 * Holds an integer status plus a nested record of task, image, mask and result identifiers and
 * URLs. Nearly all of these are strings, and toString prints every nested field.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import java.io.Serializable;

public class MattingModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int status;
    public MattingData data;

    /**
     * A non-static inner class, so each instance needs an enclosing MattingModel, and serializing
     * it also serializes that enclosing object.
     */
    public class MattingData implements Serializable {
        public String task_id;
        public int status;
        public String progress;
        public String image_id;
        public String request_id;
        public String time_used;
        public String target_url;

        public String target_id;
        public String mask_file_id;
        public String body_image;
        public String mask_file_url;

        @Override
        public String toString() {
            // target_id is printed before target_url, which is the reverse of the order in which
            // the fields are declared.
            return "Matting{" +
                    "task_id='" + task_id + '\'' +
                    ", status=" + status +
                    ", progress='" + progress + '\'' +
                    ", image_id='" + image_id + '\'' +
                    ", request_id='" + request_id + '\'' +
                    ", time_used='" + time_used + '\'' +
                    ", target_id='" + target_id + '\'' +
                    ", target_url='" + target_url + '\'' +
                    ", mask_file_id='" + mask_file_id + '\'' +
                    ", mask_file_url='" + mask_file_url + '\'' +
                    ", body_image='" + body_image + '\'' +

                    '}';
        }
    }
}
