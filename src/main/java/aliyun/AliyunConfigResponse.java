package aliyun;

import java.io.Serializable;

/**
 * The upload configuration the cut-out server hands out: where a picture is uploaded, and the
 * ids one cut-out run collects on the way (token, uploaded resource, task).
 */
public class AliyunConfigResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Where the picture is uploaded; the server's own upload address when empty.
         */
        public String upload_url;
        public String osstoken;
        public String resource_id;
        public String task_id;

        public String getOsstoken() {
            return osstoken;
        }

        public void setOsstoken(String osstoken) {
            this.osstoken = osstoken;
        }

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }
}
