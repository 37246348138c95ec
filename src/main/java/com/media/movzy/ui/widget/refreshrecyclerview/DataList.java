/*
 * Keeps an ordered list of items and tells a DataObserver after each change, so a view can redraw
 * from the current contents. DefaultDataList holds the list. Every method that changes it ends
 * with observer.notifyChanged(). Calls that change nothing (empty input, null item, bad index,
 * missing item) return before notifying. Readers use size, get and getItems.
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

import com.media.movzy.util.CollectionUtils;
import com.media.movzy.util.DebugLog2;

import java.util.ArrayList;
import java.util.List;

public interface DataList<T> {

    void addAll(List<T> data);

    void appendAll(List<T> data);

    void add(T data);

    boolean remove(int position);

    boolean removeItem(T data);

    int size();

    T get(int position);

    List<T> getItems();

    int getItemCount();

    class DefaultDataList<T> implements DataList<T> {
        /**
         * The backing list. getItems returns this same object, so changes made through it reach
         * the observer only when something else notifies.
         */
        private List<T> items;

        private DataObserver<T> observer;

        public DefaultDataList(DataObserver<T> observer) {
            this.items = new ArrayList<>();
            this.observer = observer;
        }

        /**
         * addAll runs during construction and notifies the observer at once, so the observer must
         * be ready before this constructor is called.
         */
        public DefaultDataList(DataObserver<T> observer, List<T> data) {
            this(observer);
            addAll(data);
        }

        @Override
        public void addAll(List<T> data) {
            // This replaces the contents: the old items go first. Empty input leaves the list
            // empty and still notifies, while appendAll ignores empty input.
            this.items.clear();
            if (!CollectionUtils.isEmpty(data)) {
                this.items.addAll(data);
            }
            DebugLog2.logDebug("size : " + this.items.size());
            observer.notifyChanged();
        }

        @Override
        public void appendAll(List<T> data) {
            if (CollectionUtils.isEmpty(data)) {
                return;
            }
            this.items.addAll(data);
            observer.notifyChanged();
        }

        @Override
        public void add(T data) {
            if (data == null) {
                return;
            }
            this.items.add(data);
            observer.notifyChanged();
        }

        @Override
        public boolean remove(int position) {
            // Positions outside 0 to size-1 return false and change nothing. For example,
            // remove(3) on three items returns false.
            if (position < 0 || position >= size()) {
                return false;
            }
            this.items.remove(position);
            observer.notifyChanged();
            return true;
        }

        @Override
        public boolean removeItem(T data) {
            if (CollectionUtils.isEmpty(this.items) || !this.items.contains(data)) {
                return false;
            }
            // Only the first equal element is removed, using equals, so a duplicate stays in the
            // list.
            this.items.remove(data);
            observer.notifyChanged();
            return true;
        }

        @Override
        public int size() {
            return this.items.size();
        }

        @Override
        public int getItemCount() {
            return size();
        }

        @Override
        public T get(int position) {
            // An out-of-range position throws from List.get, with no bounds check as in remove.
            return items.get(position);
        }

        @Override
        public List<T> getItems() {
            return items;
        }
    }
}
