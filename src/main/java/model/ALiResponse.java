package model;

/**
 * Answer of the customer-service token server: {@code {"status": 200, "data": {"token": ...}}}.
 */
public class ALiResponse {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
