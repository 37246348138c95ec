/*
 * Receives a DataList, and is told whenever that list changes.
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

public interface DataObserver<T> {

    void setDataList(DataList<T> dataList);

    void notifyChanged();
}
