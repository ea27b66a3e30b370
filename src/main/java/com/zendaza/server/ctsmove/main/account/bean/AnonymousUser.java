package com.zendaza.server.ctsmove.main.account.bean;

/**
 * The administrator token answer for a user who is not logged in ({@code data.user.api_token}).
 */
public class AnonymousUser {
    public Data data;

    public static class Data {
        public User user;
    }

    public static class User {
        public String api_token;
    }
}
