package com.zendaza.server.ctsmove.main.account.bean;

/**
 * A logged-in account as the account server returns it: the API tokens and the user record.
 */
public class UserInfo {
    private String api_token;
    private String as_api_token;
    private User user;

    public String getApi_token() {
        return api_token;
    }


    public String getAs_api_token() {
        return as_api_token;
    }


    public User getUser() {
        return user;
    }


    public static class User {
        private String user_id;
        private String nickname;

        public String getUser_id() {
            return user_id;
        }


        public String getNickname() {
            return nickname;
        }

    }
}
