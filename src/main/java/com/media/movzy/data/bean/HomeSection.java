/*
 * Mutable holder of one section's settings (name, order, display_type, seeall and seeall_value,
 * open_mode and open_mode_value, module_key, data_type, info_type_2, secname and playlist_key)
 * plus a list of Movies20Bean items. Each field is private and reached only through its plain
 * getter and setter, with no checks or conversion.
 */
package com.media.movzy.data.bean;

import java.util.List;

public class HomeSection {

    private String name;
    /**
     * Kept as a String like every field here except data, so numeric ordering needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    private String order;
    private String display_type;
    private String seeall_value;
    private String seeall;
    private String open_mode_value;
    private String open_mode;
    private String module_key;
    private String data_type;
    private String info_type_2;
    private String secname;
    private String playlist_key;
    private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> data;

    public String getPlaylist_key() {
        return playlist_key;
    }

    public void setPlaylist_key(String playlist_key) {
        this.playlist_key = playlist_key;
    }

    public String getSeeall() {
        return seeall;
    }

    public void setSeeall(String seeall) {
        this.seeall = seeall;
    }

    public String getSecname() {
        return secname;
    }

    public void setSecname(String secname) {
        this.secname = secname;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getModule_key() {
        return module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getOpen_mode() {
        return open_mode;
    }

    public void setOpen_mode(String open_mode) {
        this.open_mode = open_mode;
    }

    /**
     * The accessor name drops the _2 suffix of info_type_2, which is the field this getter and the
     * setter below read and write.
     */
    public String getInfo_type() {
        return info_type_2;
    }

    public void setInfo_type(String info_type_2) {
        this.info_type_2 = info_type_2;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public void setSeeall_value(String seeall_value) {
        this.seeall_value = seeall_value;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getOpen_mode_value() {
        return open_mode_value;
    }

    public void setOpen_mode_value(String open_mode_value) {
        this.open_mode_value = open_mode_value;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this section; it is
     * null until setData is called.
     */
    public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }

    public void setData(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> data) {
        this.data = data;
    }
}
