/*
 * Holds a status code, a message and a user record with uid, user_name, user_face, user_gender,
 * user_birth and an integer user_issync2; it does not implement Serializable.
 */
package com.media.movzy.data.bean;

public class UserInfoResponse {

    public int status;
    public String msg;
    public DataBean data;


    public class DataBean {

        public String uid;
        public String user_name;
        public String user_face;
        public String user_gender;
        public String user_birth;
        public int user_issync2;

    }
}
