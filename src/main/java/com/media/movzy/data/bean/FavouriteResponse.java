/*
 * Serializable holder of a status code, a message and a nested payload whose only field is the
 * integer fav.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class FavouriteResponse implements Serializable{

    public int status;
    public String msg;
    public FavouriteTypeBean1 data;

    public class FavouriteTypeBean1 implements Serializable {

        public int fav;


    }
}
