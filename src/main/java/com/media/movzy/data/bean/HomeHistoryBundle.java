/*
 * Groups an integer type with two lists: MovieHomeBean2 entries and MovieItem history entries.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class HomeHistoryBundle implements Serializable{
    public int type;
    public List<MovieHomeResponse.MovieHomeBean2> dataList;
    public List<MovieItem> historyData;
}
