/*
 * CategoryItem list in a public field; null until assigned.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryResponse implements Serializable {
    public List<CategoryItem> data;
}
