/*
 * Response wrapper: status, msg and the profile as a UserBean.
 */
package com.media.movzy.mvc.model;

/**
 * {"status":42300,"msg":"Params Error","data":{"fav_plid":"","user_birth":"","user_issync2":0,"user_gender":""}}
 */
public class UserResponse {
    public int status;
    public String msg;
    public UserBean data;
}
