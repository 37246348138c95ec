/*
 * Public id and genre name; both are null until assigned.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    public String id;
    public String genres_name;
}
