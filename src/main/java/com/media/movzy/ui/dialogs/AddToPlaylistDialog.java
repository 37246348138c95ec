/*
 * Offers a list whose first row creates a new device playlist and whose other rows are the
 * existing device playlists; tapping a row adds the given local songs there. Existing playlists
 * are loaded from AppRepository on an IO thread when the dialog is built and appended to the list
 * adapter on the main thread. Tapping a row closes the dialog. Row 0 then asks for a name through
 * InputDialog and creates the playlist with the songs; any other row inserts the songs into the
 * matching playlist. Both paths end in save, which reports success or failure to the
 * ResultCallback.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds local songs to a device playlist. Row 0 creates a new playlist (name asked for) holding
 * the songs; the other rows are the existing playlists. The callback gets the result.
 */
public class AddToPlaylistDialog extends Dialog {

    /**
     * Called once per save: true when the repository request completes, false when it errors.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    private final Activity activity;
    private final List<LocalMusic> musics;
    /**
     * Kept in the same order as adapter rows 1 onward, so list row n maps to playLists index n -
     * 1.
     */
    private final List<LocalPlayList> playLists = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ResultCallback callback;

    public AddToPlaylistDialog(Activity activity, List<LocalMusic> musics, boolean fromPlayer) {
        super(activity);
        this.activity = activity;
        this.musics = musics;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        // The adapter starts with only the create-new row (string 84); loaded playlist names are
        // appended after it.
        adapter = new ArrayAdapter<>(activity, R.layout.dialog_list_item, new ArrayList<String>());
        adapter.add(LocalizedStrings.getInstance().getString(84));
        ListView list = findViewById(R.id.dialog_list);
        list.setAdapter(adapter);
        // Before loading finishes only row 0 exists, so a tap can only start the create flow.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first; the follow-up request or InputDialog still runs and
            // may call back later.
            dismiss();
            if (position == 0) {
                askName();
            } else {
                // Row 1 maps to playLists index 0, the first loaded playlist.
                save(AppRepository.getInstance().insertPlayListDevices(playLists.get(position - 1).getId(), musics));
            }
        });
        // Loading runs on an IO thread and results are applied on the main thread, because the
        // adapter is changed in onNext.
        AppRepository.getInstance().getPlayListDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onNext(List<LocalPlayList> result) {
                        // Clearing first keeps playLists equal to what the repository returned,
                        // even if onNext is delivered again.
                        playLists.clear();
                        playLists.addAll(result);
                        for (LocalPlayList playList : result) {
                            adapter.add(playList.getName());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the create-new row stays available.
                        Toast.makeText(activity, "Could not load playlists", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    private void askName() {
        new InputDialog(activity, LocalizedStrings.getInstance().getString(84), "", new InputDialog.OnInputListener() {
            @Override
            public void onConfirm(String text) {
                // Blank or whitespace-only names are ignored, and the callback is not called;
                // otherwise the trimmed name is used.
                if (!TextUtils.isEmpty(text.trim())) {
                    save(AppRepository.getInstance().createAndInsertPlayList(text.trim(), musics));
                }
            }

            @Override
            public void onCancel(String text) {
            }
        }).show();
    }

    /**
     * The result list in onNext is ignored; success is signalled only by completion, so a request
     * that never completes never reports.
     */
    private void save(Observable<List<LocalPlayList>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onNext(List<LocalPlayList> result) {
                    }

                    @Override
                    public void onCompleted() {
                        // callback is read when the request finishes, so one set after show() is
                        // still used.
                        if (callback != null) callback.onResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onResult(false);
                    }
                });
    }
}
