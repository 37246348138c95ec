/*
 * Null-tolerant collection helpers: inclusive integer ranges, size and emptiness checks that treat
 * null as empty, array-to-list and list copies, an equality-based index search, a list-to-array
 * conversion and string repetition.
 */
package com.media.movzy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    
    public static List<Integer> range(int from, int to) {
        return range(from, to, 1);
    }
    
    /**
     * Both ends are inclusive, so range(1, 7, 3) gives [1, 4, 7]. When from is greater than to,
     * the list is empty. The loop only ends for a positive step.
     */
    public static List<Integer> range(int from, int to, int step) {
        List<Integer> rangeList = new ArrayList<Integer>();
        for (int i = from; i <=to;i+=step)
        {
            rangeList.add(i);
        }
        return rangeList;
    }
    
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
    
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }
    
    public static <T> ArrayList<T> toList(T[] ts) {
        ArrayList<T> _list = new ArrayList<T>();
        // A null or empty array gives an empty list, not null.
        if ((null != ts) && (ts.length > 0)) {
            for (T _t : ts) {
                _list.add(_t);
            }
        }
        return _list;
    }
    
    public static <T> ArrayList<T> copyList(List<T> list) {
        ArrayList<T> _list = new ArrayList<T>();
        // The list must be non-null. The copy is shallow, so the elements themselves are shared
        // with the source.
        for (T _t : list) {
            _list.add(_t);
        }
        return _list;
    }
    
    public static String[] toStringArray(List<String> list) {
        // Null or empty input gives null rather than a zero-length array, so callers must check
        // for null.
        if (isEmpty(list)) {
            return null;
        }
        
        String[] array = new String[list.size()];
        int i = 0;
        for (String item : list) {
            array[i++] = item;
        }
        return array;
    }
    
    public static <T> int indexOf(List<T> list, T target) {
        if (list == null) {
            return -1;
        }
        
        // contains decides the -1 case up front. The loop then returns the index of the first
        // element equal to target, with null matching null.
        if (list.contains(target)) {
            int idx = -1;
            for (T item : list) {
                ++idx;
                if (item == null ? target == null : item.equals(target)) {
                    break;
                }
            }
            return idx;
        }
        else {
            return -1;
        }
    }

    public static String repeat(String str, int times) {
        StringBuffer buf = new StringBuffer();
        // A zero or negative count gives an empty string.
        for (int i = 0; i < times; i++) {
            buf.append(str);
        }
        return buf.toString();
    }
}
