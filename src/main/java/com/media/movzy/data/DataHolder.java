/*
 * Keeps process-wide data in memory: a lazily created singleton holding a generic key-to-object
 * map, downloads in progress keyed by downTagId, per-word search point records, download tasks
 * keyed by a sign id, and the current search word. Nothing is persisted, so all of it is lost when
 * the process ends. The getters return the internal maps themselves, so callers' edits change the
 * shared state.
 */
package com.media.movzy.data;

import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.downservice.FileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局共享数据
 */
public class DataHolder {

    private static DataHolder instance;

    private Map<String, Object> data;

    /**
     * 正在下载的视频
     */
    Map<Long, DownloadItem> downVideoMap = new HashMap<>();
    /**
     * 搜索排名点击情况
     */
    Map<String, SearchPoint> searchPointMap = new HashMap<>();

    /**
     * 当前正在搜索的词
     */
    private String searchWord = "";

    /**
     * 下载任务
     */
    Map<String, FileInfo> taskDownMap = new HashMap<>();

    private DataHolder() {
        data = new HashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DataHolder getInstance() {

        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public void save(String key, Object object) {
        data.put(key, object);
    }

    public Object retrieve(String key) {

        // A null result means either the key is absent or null was stored under it.
        Object object = data.get(key);
        if(object == null){

            return null;
        }
        return object;
    }

    public void remove(String key) {

        data.remove(key);
    }

    /**
     * 添加
     */
    public void addDownMap(DownloadItem downloadItem) {

        // Keyed by downTagId, so adding an item with an existing tag replaces the older one.
        downVideoMap.put(downloadItem.downTagId, downloadItem);
    }

    /**
     * 获取
     */
    public Map<Long, DownloadItem> getDownVideoBeanMap() {

        return downVideoMap;
    }

    /**
     * 移除
     */
    public void removeMap(long videoId) {

        // videoId must match a downTagId used in addDownMap; a missing key leaves the map
        // unchanged.
        downVideoMap.remove(videoId);
    }

    /**
     * 添加
     */
    public void putSearchPoint(SearchPoint searchPoint) {

        searchPointMap.put(searchPoint.getWord(), searchPoint);
    }

    /**
     * 获取集合
     */
    public Map<String, SearchPoint> getSearchPointMap() {

        return searchPointMap;
    }

    /**
     * key取值，不存在时新建
     */
    public SearchPoint getSearchPoint(String key) {

        // Creates and stores a new SearchPoint on a miss, so even a plain lookup adds an entry for
        // that word.
        SearchPoint searchPoint = searchPointMap.get(key);
        if (null == searchPoint) {

            searchPoint = new SearchPoint();
            searchPoint.setWord(key);
            searchPointMap.put(key, searchPoint);
        }

        return searchPoint;
    }

    /**
     * 移除
     */
    public void removeSearchPointMap(String key) {

        searchPointMap.remove(key);
    }

    /**
     * 设置搜索词
     */
    public void setSearchWord(String searchWord) {

        this.searchWord = searchWord;
    }


    public String getSearchWord() {

        return searchWord;
    }

    /**
     * 获取Map
     */
    public Map<String, FileInfo> getTaskDownMap() {

        return taskDownMap;
    }

    /**
     * 获取正在下载的个数
     */
    public int getTaskDownSize() {

        // Counts entries in the task map, one per distinct signId.
        return taskDownMap.size();
    }

    /**
     * 放入Map
     */
    public void addTaskDownMap(String signId) {

        // Stores a fresh empty FileInfo; adding an existing signId again resets its entry.
        taskDownMap.put(signId, new FileInfo());
    }

    /**
     * 删除下载任务
     */
    public void removeTaskDownMap(String signId) {

        taskDownMap.remove(signId);
    }
}
