/*
 * Keeps radio play history and favorites in the LiteOrm database and prepares history lists for
 * display. addHistory stamps a station with the current time and stores its stream list as JSON in
 * streams, and loadHistory turns that JSON back into the list. Once more than 20 rows would be
 * stored, addHistory drops the first row returned by the query. removeDuplicates and
 * sortByPlayDate reduce a loaded list to one entry per id, newest play first. Favorites live in
 * the RadioStation table, which loadFavorites and checkFavorite read. addFavorite saves through
 * the server API for a logged-in user and through AppRepository otherwise.
 */
package com.media.movzy.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.RadioHistoryRecord;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayer;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RadioHistoryUtils {
    /**
     * Entries that are null or have a null or empty id are dropped. Of repeated ids, the first one
     * met is kept, for example [A, B, A'] gives [A, B], before sorting.
     */
    public static List<RadioStation> removeDuplicates(List<RadioStation> recentHistory) {
        List<RadioStation> temp = new ArrayList<>();
        for (RadioStation item : recentHistory) {
            if (item!=null&&item.id!=null&&item.id.length()>0) {
                boolean shouldAdd = true;
                for (RadioStation temItem : temp) {
                    if (temItem.id.equals(item.id)) {
                        shouldAdd = false;
                    }
                }
                if (shouldAdd) {
                    temp.add(item);
                }
            }
        }
        return sortByPlayDate(temp);
    }

    /**
     * The list is sorted in place and then returned.
     */
    public static List<RadioStation> sortByPlayDate(List<RadioStation> recentHistory) {
        Collections.sort(recentHistory, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareStations((RadioStation) o, (RadioStation) t1);
            }

            public int compareStations(RadioStation station, RadioStation station2) {
                Date date1 = station.playDate;
                Date date2 = station2.playDate;
                // A later date returns -1 and so comes first: a 10:05 play sorts before a 10:00
                // play. If either date is null, the pair compares as 0.
                if (date1 != null && date2 != null) {
                    if (date1.after(date2)) {
                        return -1;
                    } else if (date2.after(date1)) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });

        return recentHistory;
    }

    public static List<RadioStation> loadHistory() {

        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<RadioHistoryRecord> records = liteOrm.query(RadioHistoryRecord.class);
        ArrayList<RadioStation> results = new ArrayList<>();
        for (RadioHistoryRecord record : records) {
            // The stream list is rebuilt from the JSON in streams before the record is converted,
            // so each returned station carries its streams.
            record.stream = JsonUtils.fromJson(record.streams, new TypeToken<ArrayList<String>>() {}.getType());
            results.add(record.getDate());
        }
        return results;
    }

    public static void addHistory(RadioStation station) {
        if (station == null) return;

        // The current time becomes the sort key, and the JSON is written before the station is
        // wrapped in a record.
        station.playDate = new Date();
        station.streams = JsonUtils.toJson(station.stream);
        RadioHistoryRecord item = new RadioHistoryRecord();
        item.setDate(station);
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<RadioHistoryRecord> itemList = liteOrm.query(RadioHistoryRecord.class);
        // The query lists the oldest first and the new entry goes last, so the entry dropped past
        // 20 is the oldest. For example, 20 stored plus 1 new makes 21: the first is deleted and 20
        // are written back with Replace.
        itemList.add(item);
        // 最多保留 20 条记录
        if (itemList != null && itemList.size() > 20) {
            RadioHistoryRecord itemLast = itemList.get(0);
            liteOrm.delete(itemLast);
            itemList.remove(0);
        }
        // At most one row is deleted per call. Every remaining record is written again, and with
        // Replace a row whose key clashes is replaced rather than making the insert fail.
        liteOrm.insert(itemList, ConflictAlgorithm.Replace);
    }

    public static boolean isBackgroundRadioAvailable(Context mContext) {
        // The service is found by its fully qualified class name as a string, so renaming or
        // moving that class breaks this check.
        if (DeviceUtils.isServiceRunning(mContext,
                "com.media.movzy.newplayer.player.radio.BackgroundRadioPlayer")) {
            return true;
        }
        return false;
    }

    /**
     * The query and callBack.onSure run inside the runnable given to ThreadUtils.execute, not on
     * the calling thread. The ids are compared with BaseRadioPlayer.playingStation.
     */
    public static void checkFavorite(final BaseRadioPlayerActivity.radioFavCallBack callBack){
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LiteOrm liteOrm = LiteOrmHelper.getInstance();
                // Favorites are the stored RadioStation rows. BaseRadioPlayer.playingStation and
                // every stored id must be non-null, or the comparison throws.
                List<RadioStation> mTempHistory = liteOrm.query(RadioStation.class);
                boolean alreadyLiked = false;
                if (mTempHistory != null) {
                    for (int i = 0; i < mTempHistory.size(); i++) {
                        if (mTempHistory.get(i).id.equals(BaseRadioPlayer.playingStation.id)) {
                            alreadyLiked = true;
                        }
                    }
                }
                callBack.onSure(alreadyLiked);
            }
        });
    }


    public static ArrayList<RadioStation> loadFavorites() {

        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        return liteOrm.query(RadioStation.class);
    }

    /**
     * For a logged-in user the result comes from the server: success shows localized string 99 and
     * failure shows the server's message. Otherwise the local save runs on the io scheduler, and
     * its toast appears on the main thread.
     */
    public static void addFavorite(Context context, RadioStation station) {
        if (UserDataManager.isLoggedIn()) {
            MovzyApi.userFavRadioOper(UserDataManager.getUid(), station.id,
                    new ApiCallback3() {
                        @Override
                        public void onSuccess(int code, String message) {
                            ToastUtils.showToast(context,
                                    LocalizedStrings.getInstance().getString(99));
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            ToastUtils.showToast(context, message);
                        }
                    });
        } else {
            AppRepository.getInstance().setRadioFavorite(station, true).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.showToast(context, throwable.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    RadioStation result = (RadioStation) o;
                    onFavoriteSaved(result);
                }

                public void onFavoriteSaved(RadioStation station) {
                    ToastUtils.showToast(context,
                            LocalizedStrings.getInstance().getString(99));
                }
            });
        }
    }
}
