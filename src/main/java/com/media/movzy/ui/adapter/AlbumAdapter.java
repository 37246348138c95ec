/*
 * Binds a list of PlayList rows, each showing a name, a song count, a cover and a red dot, and
 * gives each row a popup menu to rename or delete that playlist. The constructor and replaceAlbums
 * group playlists that share a name, so that each gets a numbered suffix. Menu actions split on
 * login state: a logged-in user's rename and delete go through MovzyApi and UserDataManager, while
 * otherwise the local LiteOrm tables are changed directly. Both paths then announce the change on
 * RxBus and EventTracker, and none of them edits the adapter's own list.
 */
package com.media.movzy.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Mode values compared against mode to pick the popup menu and the server delete path.
     * createdMode has no initializer, so it is 0. Both are static and not final, so every adapter
     * instance shares them.
     */
    public static int onlineMode = 1;
    public static int createdMode;
    /**
     * Holds the confirm dialog from the latest deleteAlbum call; its button listeners dismiss
     * whatever this field holds at click time.
     */
    Dialog dialog;
    private List<PlayList> albums = new ArrayList<>();
    /**
     * Maps a name that occurs more than once to the playlists sharing it. getView appends each
     * playlist's place in that list to the name.
     */
    private Map<String, List<PlayList>> albumGroups = new HashMap<>();
    private boolean editable = false;
    /**
     * Stays -1 after the one-argument constructor, which matches neither createdMode nor
     * onlineMode, so the popup then inflates no menu resource.
     */
    private int mode = -1;

    private LayoutInflater inflater;
    private final Context context;
    private int songCount = 0;

    public AlbumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object and builds albumGroups once; later edits to that list do not
     * rebuild the groups.
     */
    public AlbumAdapter(Context context, int mode, List<PlayList> albums) {
        this.albums = albums;
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < albums.size(); i++) {
            // Pairs each item with every later item, walking j downward. A match inserts the later
            // playlist at index 1, right after the first occurrence, so descending j leaves the
            // group in list order. E.g. names [Mix, Pop, Mix, Mix] at 0..3: i=0 with j=3 gives
            // [0,3], and j=2 gives [0,2,3]; i=2 with j=3 finds both present and changes nothing.
            for (int j = (albums.size() - 1); j > i; j--) {
                //若找到相同的名字，记录下来
                List<PlayList> tmpList = new ArrayList<>();
                // Every match adds both playlists to the name's shared list, in list order.
                if (albums.get(i).name.equals(albums.get(j).name)) {
                    if (albumGroups.containsKey(albums.get(i).name)) {
                        tmpList = albumGroups.get(albums.get(i).name);
                    }
                    // The first playlist goes in first, which also makes index 1 valid for the
                    // insert on the next line. contains keeps a playlist from being added twice
                    // when later i values meet it again.
                    if (!tmpList.contains(albums.get(i))) tmpList.add(albums.get(i));
                    if (!tmpList.contains(albums.get(j))) tmpList.add(1, albums.get(j));
                    albumGroups.put(albums.get(i).name, tmpList);
                }
            }
        }
    }

    /**
     * Copies the new items into the list object already held instead of replacing it. It does not
     * call notifyDataSetChanged, so the caller must. albumGroups is rebuilt from the new items.
     */
    public void replaceAlbums(int mode, List<PlayList> albums){
        // Clear then addAll keeps the same list object, so code holding this.albums sees the new
        // items.
        this.albums.clear();
        this.albums.addAll(albums);
        albumGroups.clear();
        this.mode = mode;
        // The loop reads the parameter, which after addAll holds the same items in the same order
        // as this.albums.
        for (int i = 0; i < albums.size(); i++) {
            for (int j = (albums.size() - 1); j > i; j--) {
                //若找到相同的名字，记录下来
                List<PlayList> tmpList = new ArrayList<>();
                // Playlists with a null name are never grouped, so they get no suffix.
                if(albums.get(i).name!=null && albums.get(j).name != null) {
                    if (albums.get(i).name.equals(albums.get(j).name)) {
                        if (albumGroups.containsKey(albums.get(i).name)) {
                            tmpList = albumGroups.get(albums.get(i).name);
                        }
                        if (!tmpList.contains(albums.get(i))) tmpList.add(albums.get(i));
                        if (!tmpList.contains(albums.get(j))) tmpList.add(1, albums.get(j));
                        albumGroups.put(albums.get(i).name, tmpList);
                    }
                }
            }
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Swaps in the given list object directly and leaves albumGroups as it was, so suffixes still
     * follow the groups from the last grouping.
     */
    public void setAlbums(List<PlayList> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list object is currently held; albumGroups is not updated.
     */
    public void addAlbum(PlayList album){
        this.albums.add(album);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setAlbums may store null, so a null list reads as zero rows.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AlbumViewHolder holder;

        // Inflates only when there is no recycled row; otherwise the holder stored in the tag is
        // reused, so every field below must be set on each bind to replace the old row's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.s25rating_with, parent, false);
            holder = new AlbumViewHolder();
            holder.nameView = convertView.findViewById(R.id.ihbz);
            holder.countView = convertView.findViewById(R.id.iehv);
            holder.menuButton = convertView.findViewById(R.id.inkk);
            holder.coverView = convertView.findViewById(R.id.iqno);
            holder.redDotView = convertView.findViewById(R.id.iakc);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // A grouped name gets its place in the group appended, e.g. "Mix(1)".
        if (albumGroups.get(albums.get(position).name) != null && albumGroups.get(albums.get(position).name).size() > 0) {
            // indexOf follows the group order built in the constructor or replaceAlbums; e.g. the
            // third "Mix" in the list sits at index 2 and shows "Mix(3)".
            holder.nameView.setText(albums.get(position).name + "(" + (albumGroups.get(albums.get(position).name).indexOf(albums.get(position)) + 1) + ")");
        } else {
            holder.nameView.setText(albums.get(position).name);
        }
        // Zero or negative counts hide the count view. The else branch must reset visibility
        // because a recycled row may have been hidden.
        if (albums.get(position).numOfSongs < 1) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format(LocalizedStrings.getInstance().getString(403), "" + albums.get(position).numOfSongs));
        }

        // String concatenation turns a null albumId or name into the text "null", so playlists
        // without an albumId still get a key.
        updateRedDot(albums.get(position).albumId+"", albums.get(position).name+"", holder.redDotView);

        // A new listener is set on each bind, so the click uses this row's position rather than
        // that of the row the view showed before.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                // Only playlists with a null albumId are reported to StatsReporter, both here and
                // in the item handler.
                if(albums.get(position).albumId == null){
                    StatsReporter.reportLocalPlaylistMenuShown();
                }
                PopupMenu menu = new PopupMenu(context, anchor, Gravity.TOP);
                // Created mode sets titles on the ifep and iizs items; online mode sets a title
                // only on iizs.
                if (mode==createdMode) {
                    menu.inflate(R.menu.p19platform_backward);
                    MenuItem menuItemrame = menu.getMenu().findItem(R.id.ifep);
                    MenuItem menuItemDelete = menu.getMenu().findItem(R.id.iizs);
                    menuItemrame.setTitle(LocalizedStrings.getInstance().getString(535));
                    menuItemDelete.setTitle(LocalizedStrings.getInstance().getString(661));
                }else if(mode == onlineMode ){
                    menu.inflate(R.menu.v9controls_article);
                    MenuItem menuItemDelete = menu.getMenu().findItem(R.id.iizs);
                    menuItemDelete.setTitle(LocalizedStrings.getInstance().getString(661));
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(albums.get(position).albumId == null){
                            if(item.getItemId() == R.id.ifep){
                                StatsReporter.reportLocalPlaylistMenuClick("1");
                                StatsReporter.reportLocalPlaylistRename();
                            }else if(item.getItemId() == R.id.iizs){
                                StatsReporter.reportLocalPlaylistMenuClick("2");
                            }
                        }
                        // ifep starts a rename, with the dialog prefilled with the current name.
                        if (item.getItemId() == R.id.ifep) {
                            InputDialog inputDialog = new InputDialog(context, LocalizedStrings.getInstance().getString(535), ""+albums.get(position).name, new InputDialog.OnInputListener() {
                                @Override
                                public void onConfirm(String txt) {
                                    // Trimmed input must be non-empty and differ from the current
                                    // name; an unchanged name returns with no request and no
                                    // toast.
                                    String rename = txt.trim();
                                    String originalName = albums.get(position).name;
                                    if (TextUtils.isEmpty(rename)) {
                                        ToastUtils.show("input is empty!");
                                        return;
                                    }
                                    if (rename.equals(originalName)) {
                                        return;
                                    }
                                    // Logged-in users rename on the server by albumId; otherwise
                                    // the local playlist is found by its numeric id.
                                    if (UserDataManager.isLoggedIn()) {
                                        String playlistId = albums.get(position).albumId;
                                        renamePlaylist(playlistId, rename);
                                    } else {
                                        //local文件夹重命名
                                        LocalPlayList localPlayList = new LocalPlayList();
                                        localPlayList.setName(rename);
                                        localPlayList.setId(Long.valueOf(albums.get(position).id));
                                        renameLocalPlaylist(localPlayList);
                                    }
                                }

                                @Override
                                public void onCancel(String txt) {

                                }
                            });
                            if(!inputDialog.isShowing()){
                                inputDialog.show();
                            }
                        }else if(item.getItemId() == R.id.iizs){
                            // Logged-in deletes need albumId as an int. A null or non-numeric
                            // albumId makes parseInt throw, and the catch then ends the action
                            // without showing the confirm dialog.
                            if (UserDataManager.isLoggedIn()) {
                                try {
                                    int favoriteAlbumId = Integer.parseInt(albums.get(position).albumId);
                                    deleteAlbum(favoriteAlbumId);
                                }catch (Exception e){}
                            } else {
                                // Local deletes pass the playlist's own id instead.
                                deleteAlbum(albums.get(position).id);
                            }
                        }
                        // Returning true marks every menu click as handled.
                        return true;
                    }
                });
                menu.show();
            }
        });
        if(albums.get(position).albumId == null){
            songCount += albums.get(position).songs.size();
        }
        ImageLoader.loadImage(context, holder.coverView, albums.get(position).cover);

        return convertView;
    }

    /**
     * Asks the repository, on the io thread, whether a non-net RedPoint exists for this playlist
     * id and name. It then shows or hides the dot on the main thread according to the Boolean
     * result.
     */
    private void updateRedDot(String playlistId, String pointName, TextView redDotView) {
        RedPoint redPoint = new RedPoint();
        redPoint.setPlaylistId(playlistId);
        redPoint.setPointName(pointName);
        redPoint.setNet(false);
        // The key, e.g. "12|Mix", is stored in the view's tag. A recycled view gets the new row's
        // key before the old query finishes, so a late result for a row the view no longer shows
        // is dropped.
        final String rowKey = playlistId + "|" + pointName;
        if (redDotView != null) {
            redDotView.setTag(rowKey);
        }
        AppRepository.getInstance().selectRedPoint(redPoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The repository's emission is cast to Boolean here.
                updateVisibility((Boolean)o);
            }

            public void updateVisibility(Boolean result){
                if (redDotView != null && rowKey.equals(redDotView.getTag())) {
                    redDotView.setVisibility(result ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public final class AlbumViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView menuButton;
        public ImageView coverView;
        public TextView redDotView;
    }

    /**
     * Renames the first PlaylistEntity whose id matches; with no match nothing happens. The query
     * runs on the calling thread and the update on the io thread. PlayListUpdatedEvent and
     * "RxReflesh" are then posted on the main thread.
     */
    private void renameLocalPlaylist(LocalPlayList localPlayList){
        // The stored Long is narrowed back to int for the query, matching the int id it was built
        // from in getView.
        ArrayList<PlaylistEntity> playlistEntities = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("id", localPlayList.getId().intValue()));
        if(playlistEntities != null && playlistEntities.size() > 0){
            PlaylistEntity playlistEntity = playlistEntities.get(0);
            playlistEntity.setName(localPlayList.getName());
            AppRepository.getInstance().updateLocalSongNew(playlistEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    LogUtil.logDebug("==dlj==", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged; no event is posted, so no refresh follows.
                    LogUtil.logDebug("==dlj==", "db_error:" + e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    handleUpdated((PlaylistEntity) o);
                }

                public void handleUpdated(PlaylistEntity playlistEntity) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                    EventTracker.post("RxReflesh");
                }
            });
        }
    }

    /**
     * Asks for confirmation first; the positive button deletes and the negative one only
     * dismisses. The id is the server album id when logged in and the local playlist id otherwise,
     * as chosen in getView.
     */
    private void deleteAlbum(int id) {

        dialog = DialogUtils.showSimpleDialog(context, LocalizedStrings.getInstance().getString(132), LocalizedStrings.getInstance().getString(589), LocalizedStrings.getInstance().getString(597), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at click time, not when the menu was opened.
                if (UserDataManager.isLoggedIn()) {
                    // A mode that matches neither constant deletes nothing but still dismisses the
                    // dialog.
                    if (mode == createdMode) {
                        deletePlaylist(id + "", createdMode);
                    } else if (mode == onlineMode) {
                        deletePlaylist(id + "", onlineMode);
                    }
                    dialog.dismiss();
                } else {
                    // On the local path, the PlaylistEntity is removed on the io thread. Its
                    // LocalSong rows and the PlayList rows are deleted at once on the calling
                    // thread.
                    ArrayList<PlaylistEntity> playlistEntities = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("id", id));
                    if (playlistEntities != null && playlistEntities.size() > 0) {
                        PlaylistEntity playlistEntity = playlistEntities.get(0);
                        AppRepository.getInstance().deleteLocalSongNew(playlistEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNext(Object o) {
                                handleDeleted((List<PlaylistEntity>) o);
                            }

                            public void handleDeleted(List<PlaylistEntity> playlistEntities1) {
                                RxBus.getInstance().post("my_aa");
                                EventTracker.post("RxReflesh");
                            }
                        });
                        // LocalSong rows are matched by songId against the playlist id, then
                        // deleted one at a time by their own id.
                        ArrayList<LocalSong> localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", id));
                        if (localSongs != null && localSongs.size() > 0) {
                            for (LocalSong localSong : localSongs) {
                                LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", localSong.id));
                            }
                        }
                    }
                    // This runs even when no PlaylistEntity matched. Each matching PlayList row is
                    // deleted, and its FAVORITE_ALBUM cache flag, keyed by albumId, is set to
                    // false.
                    ArrayList<PlayList> playLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereIn("id", id));
                    if (playLists != null && playLists.size() > 0) {
                        for (PlayList playList : playLists) {
                            if (playList != null) {
                                LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlayList.class).andEquals("id", playList.id));
                                CacheUtils.putCache(context, "FAVORITE_ALBUM" + playList.albumId, false);
                            }
                        }
                    }
                    // Posted right away; it does not wait for the async entity delete above.
                    RxBus.getInstance().post("my_aa");
                    EventTracker.post("RxReflesh");
                    dialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Deletes a server playlist, with a loading dialog shown until the callback. type picks which
     * UserDataManager record is refreshed and which EventTracker event goes out.
     */
    private void deletePlaylist(final String playlistId, final int type) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        // An unset uid is sent as the empty string.
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userDelCollections(uid, playlistId, new ApiCallback3() {
            @Override
            public void onSuccess(final int code, String message) {
                // The state updates and the dialog dismissal are posted to the UI thread through
                // ThreadUtils.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == createdMode) {
                            UserDataManager.updateFavoritePlaylist(uid, playlistId);
                            EventTracker.post("CollectCreatePlaylist");
                        } else if (type == onlineMode) {
                            UserDataManager.updatePlaylistInfo(uid, playlistId);
                            EventTracker.post("CollectOnlineFavPlaylist");
                        }
                        // "my_aa" is posted only on success.
                        RxBus.getInstance().post("my_aa");
                        dismissDialog(loadingDialog);
                        LogUtils.logDebug("userDeletePlaylist..success");
                    }
                });
            }

            @Override
            public void onFailed(final int code, String message) {
                LogUtils.logError("userDeletePlaylist..error:" + message);
                // Code -2 shows a localized toast and dismisses without refreshing local data. Any
                // other failure still refreshes UserDataManager and posts the type's event, as
                // success does, but without "my_aa".
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                    dismissDialog(loadingDialog);
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == createdMode) {
                                UserDataManager.updateFavoritePlaylist(uid, playlistId);
                                EventTracker.post("CollectCreatePlaylist");
                            } else if (type == onlineMode) {
                                UserDataManager.updatePlaylistInfo(uid, playlistId);
                                EventTracker.post("CollectOnlineFavPlaylist");
                            }
                            dismissDialog(loadingDialog);
                        }
                    });
                }
            }
        });
    }

    /**
     * Renames a server playlist. Like deletePlaylist, it shows a loading dialog and reads uid from
     * prefs, and on any failure other than -2 it still applies the new name locally.
     */
    private void renamePlaylist(final String playlistId, final String newName) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userUpdatePlaylist(uid, playlistId, newName, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String message) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDataManager.updatePlaylistName(uid, playlistId + "", newName);
                        EventTracker.post("CollectCreatePlaylist");
                        // Only success posts PlayListUpdatedEvent.
                        RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                        dismissDialog(loadingDialog);
                        LogUtils.logDebug("userUpdateNamePlaylist..success");
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.logError("userUpdateNamePlaylist..error:" + message);
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                    dismissDialog(loadingDialog);
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.updatePlaylistName(uid, playlistId + "", newName);
                            EventTracker.post("CollectCreatePlaylist");
                            dismissDialog(loadingDialog);
                        }
                    });
                }
            }
        });
    }

    /**
     * The null and not-showing checks let every callback path call this without tracking whether
     * the dialog is already gone.
     */
    private void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
