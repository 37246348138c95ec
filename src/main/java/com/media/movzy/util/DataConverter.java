/*
 * Maps between bean types field by field: stored movie records to and from list items, notice data
 * to action parameters, and nested cast-list movie entries to cast-list data entries. Each mapper
 * builds new objects and copies the listed fields one at a time, so a field added to a bean is
 * carried over only if it is added here too. The list mappers return null, not an empty list, for
 * null or empty input. sortBySaveDate reorders its argument in place.
 */
package com.media.movzy.util;

import android.text.TextUtils;

import com.media.movzy.data.bean.ActionParams;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.data.bean.NoticeResponse;

import java.util.ArrayList;
import java.util.List;

public class DataConverter {
    public static ArrayList<MovieItem> toRecordList(ArrayList<MovieRecord> list) {
        // Null or empty input gives null, so callers need a null check rather than an empty-loop
        // assumption.
        if (list != null && list.size() > 0) {
            ArrayList<MovieItem> items = new ArrayList<>();
            for (MovieRecord entity : list) {
                MovieItem record = new MovieItem();
                record.isSelect = entity.isSelect;
                // listId is stored as its string form, so 42 becomes "42"; toEntityList parses it
                // back.
                record.listId = entity.listId + "";
                record.movieId = entity.movieId;
                record.path = entity.path;
                record.playProgress = entity.playProgress;
                record.postUrl = entity.postUrl;
                record.title = entity.title;
                record.videofrom = entity.videofrom;
                record.rate=entity.rate;
                record.savedate=entity.savedate;
                items.add(record);
            }
            return items;
        } else {
            return null;
        }
    }

    /**
     * Single-record version of the loop in toRecordList; the entity must be non-null.
     */
    public static MovieItem toRecord(MovieRecord entity) {
        MovieItem record = new MovieItem();
        record.isSelect = entity.isSelect;
        record.listId = entity.listId + "";
        record.movieId = entity.movieId;
        record.path = entity.path;
        record.playProgress = entity.playProgress;
        record.postUrl = entity.postUrl;
        record.title = entity.title;
        record.videofrom = entity.videofrom;
        record.rate=entity.rate;
        record.savedate=entity.savedate;
        return record;
    }

    public static ArrayList<MovieRecord> toEntityList(ArrayList<MovieItem> list) {
        if (list != null && list.size() > 0) {
            ArrayList<MovieRecord> entities = new ArrayList<>();
            for (MovieItem record : list) {
                MovieRecord entity = new MovieRecord();
                entity.isSelect = record.isSelect;
                // A null or empty listId is stored as 0. Any other non-numeric text throws
                // NumberFormatException and aborts the whole list conversion.
                entity.listId = Long.parseLong(TextUtils.isEmpty(record.listId) ? "0" : record.listId);
                entity.movieId = record.movieId;
                entity.path = record.path;
                entity.playProgress = record.playProgress;
                entity.postUrl = record.postUrl;
                entity.title = record.title;
                entity.videofrom = record.videofrom;
                entity.rate=record.rate;
                entity.savedate=record.savedate;
                entities.add(entity);
            }
            return entities;
        } else {
            return null;
        }
    }

    //按保存时间降序排序
    public static ArrayList<MovieRecord> sortBySaveDate(ArrayList<MovieRecord> list) {
        // For each position a, every later record with a later savedate is swapped into a, so
        // position a ends up holding the latest remaining date. For example, dates [1, 3, 2]
        // become [3, 1, 2] and then [3, 2, 1]. Equal dates are never swapped. Every savedate must
        // be non-null. The passed list itself is reordered and returned.
        MovieRecord temp1 = new MovieRecord();
        for (int a = 0; a < list.size() - 1; a++) {
            for (int i = a + 1; i < list.size(); i++) {
                if (list.get(a).savedate.before(list.get(i).savedate)) {
                    temp1 = list.get(a);
                    list.set(a, list.get(i));
                    list.set(i, temp1);
                }
            }
        }
        return list;
    }
    public static ActionParams toSongBean(NoticeResponse.DataBean dataBean){
        ActionParams params = new ActionParams();
        params.setFlag(dataBean.getFlag());
        params.setJobid(dataBean.getJobid());
        params.setMid(dataBean.getMid());
        params.setMname(dataBean.getMname());
        // pid is converted to its string form for the setter.
        params.setPid(dataBean.getPid()+"");
        // When songname is empty, the notice text stands in as the song name; the text is still
        // copied to its own field below.
        if(TextUtils.isEmpty(dataBean.getSongname())){
            params.setSongname(dataBean.getText());
        }else{
            params.setSongname(dataBean.getSongname());
        }
        params.setSid(dataBean.getSid());
        params.setTTid(dataBean.getTTid());
        params.setType(dataBean.getType());
        params.setTTname(dataBean.getTTname());
        params.setUrl(dataBean.getUrl());
        params.setText(dataBean.getText());
        params.setBeanFlag(1);
        return params;
    }
    public static List<CastListResponse.DataBeanX.DataBean> toMovieList(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list) {
        // Null or empty input gives null. Only the seven fields listed below are copied into each
        // new entry.
        if (list != null && list.size() > 0) {
            List<CastListResponse.DataBeanX.DataBean> listNew = new ArrayList<>();
            for (CastListResponse.DataBeanX.DataBean.Movies20Bean movies20Bean : list) {
                CastListResponse.DataBeanX.DataBean dataNew=new CastListResponse.DataBeanX.DataBean();
                dataNew.setStatus(movies20Bean.getStatus());
                dataNew.setStar_name(movies20Bean.getStar_name());
                dataNew.setCover(movies20Bean.getCover());
                dataNew.setDetail(movies20Bean.getDetail());
                dataNew.setImdb_id(movies20Bean.getImdb_id());
                dataNew.setId(movies20Bean.getId());
                dataNew.setOrder(movies20Bean.getOrder());
                listNew.add(dataNew);
            }
            return listNew;
        } else {
            return null;
        }
    }

}
