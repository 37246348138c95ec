/*
 * A list screen for the user's locally stored media, filtered to MP4 or MP3 by an integer
 * argument, where rows can be selected one at a time or all at once and then deleted or added to a
 * playlist. The items list is handed to MediaAdapter, and the fragment calls notifyDataSetChanged
 * after each change to the list or to an item's isSelect flag. Deleting goes through a confirm
 * dialog, then a cloud delete request, then, only if that succeeds, a local database delete on a
 * background thread, and finally a UI-thread removal and refresh. onActivityCreated reads the type
 * argument before building views and starting the load, because the title text depends on it.
 */
package com.media.movzy.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.CloudVideoRef;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.dao.VideoDao;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.adapter.MediaAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MediaSelectFragment extends BaseFragment implements View.OnClickListener, MediaAdapter.OnItemClickListener {
    /**
     * Each view field is filled by MediaSelectFragment_ViewBinding from the matching resource id;
     * ids and names are used as they stand.
     */
    @BindView(R.id.ikgr)
    RecyclerView recycleview;
    @BindView(R.id.ikvz)
    LinearLayout ll_add_to;
    @BindView(R.id.iluw)
    LinearLayout ll_delete;
    @BindView(R.id.iqkv)
    TextView tv_title_tip;
    @BindView(R.id.illj)
    TextView tv_select_num;
    @BindView(R.id.ihgj)
    LinearLayout ll_select_all;
    @BindView(R.id.iley)
    TextView tv_select_tip;
    @BindView(R.id.ibpa)
    TextView tv_delete;
    @BindView(R.id.ikui)
    TextView tv_download;
    @BindView(R.id.ikzg)
    ImageView iv_check_all;
    /**
     * Backing list for the adapter: it is replaced in loadItems and shrunk after a successful
     * delete, and each entry's isSelect flag is the only selection state.
     */
    List<LocalVideoBean> items = new ArrayList<>();

    /**
     * True only while every item is selected; toggleSelectAll flips it, toggleItem recomputes it,
     * and refreshSelectState reads it for the check-all icon and tip text.
     */
    private boolean allSelected = false;
    /**
     * 1 keeps MP4 items and 0 keeps MP3 items; it is set from the arguments in onActivityCreated.
     */
    private int mediaType;
    private MediaAdapter adapter;

    /**
     * The type is stored under CloudMusicFragment.musicTypeKey, the same key onActivityCreated
     * reads back; any value other than 0 or 1 matches neither filter branch in loadItems, so the
     * list stays empty.
     */
    public static MediaSelectFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(CloudMusicFragment.musicTypeKey, type);
        MediaSelectFragment fragment = new MediaSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a22visible_loop;
    }

    @Override
    protected void initView() {
        tv_download.setText(LocalizedStrings.getInstance().getString(137));
        tv_delete.setText(LocalizedStrings.getInstance().getString(661));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to 0, so MP3, if the key is absent; it must be set before initViews, since
        // refreshCount picks its label from it.
        mediaType = getArguments().getInt(CloudMusicFragment.musicTypeKey, 0);
        initViews();
        loadItems();
    }

    /**
     * The title shows the total item count, not the selected count; for example, with mediaType 0
     * and 3 loaded items, the MP3-side label and "3" are formatted in.
     */
    private void refreshCount() {
        String type = mediaType == 1 ?
                LocalizedStrings.getInstance().getString(74) :
                LocalizedStrings.getInstance().getString(52);
        // The count is turned into a String before it is passed to format.
        String content = String.format(LocalizedStrings.getInstance().getString(266), type, items.size() + "");
        tv_title_tip.setText(content);

        refreshSelectState();
    }

    private void refreshSelectState() {
        if (allSelected) {
            tv_select_tip.setText(LocalizedStrings.getInstance().getString(589));
            iv_check_all.setImageResource(R.drawable.v10forget_maximum);
        } else {
            tv_select_tip.setText(LocalizedStrings.getInstance().getString(540));
            iv_check_all.setImageResource(R.drawable.f25forget_lock);
        }
    }

    /**
     * For example, 2 shows the view with the formatted count, while 0 or less hides it.
     */
    private void updateSelectNum(int selectNum) {
        if (selectNum > 0) {
            tv_select_num.setVisibility(View.VISIBLE);
            String content = LocalizedStrings.getInstance().getString(393);
            content = String.format(content, selectNum);
            tv_select_num.setText(content);
        } else {
            tv_select_num.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ll_delete.setOnClickListener(this);
        ll_add_to.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        recycleview.setFocusableInTouchMode(false);
        recycleview.setFocusable(false);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this as the listener routes row taps to onItemClick.
        adapter = new MediaAdapter(getActivity(), items, this);
        recycleview.setAdapter(adapter);
        // This first call runs before the background load finishes, so the title shows a count of
        // 0 and the count view starts hidden.
        refreshCount();
        updateSelectNum(0);
    }

    private void loadItems() {
        // The uid defaults to an empty string and is captured as final for the background
        // runnable.
        final String uid = PrefsUtil.get(App.getAppContext(), "PERSONAL_UID", "");
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<LocalVideoBean> list = UserDataManager.loadCleanedLocalMedia(uid);
                // The loaded list is read and items is changed only on the UI thread, the same
                // thread the adapter reads items on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        for (int i = 0; i < list.size(); i++) {
                            LocalVideoBean localVideoBean = list.get(i);
                            // The match ignores case, so "mp4" or "Mp3" are kept as well.
                            if (mediaType == 1 && localVideoBean.video_type.equalsIgnoreCase("MP4")) {
                                items.add(localVideoBean);
                            } else if (mediaType == 0 && localVideoBean.video_type.equalsIgnoreCase("MP3")) {
                                items.add(localVideoBean);
                            }
                        }
                        // The items are replaced, not appended, on the UI thread. The count and
                        // the adapter are refreshed once after the whole batch.
                        refreshCount();
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The three cases match the three views given this listener in initViews.
        switch (view.getId()) {
            case R.id.iluw:
                //删除选中音视频
                confirmDelete();
                break;
            case R.id.ikvz:
                //添加选中媒体到播放列表
                addToPlaylist();
                break;
            case R.id.ihgj:
                //全选/全不选
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    /**
     * With no selection it only shows a toast and no dialog opens.
     */
    private void confirmDelete() {
        final List<LocalVideoBean> videos = getSelectedItems();
        if (videos.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        }
        showDeleteConfirm(videos);
    }

    /**
     * Only the positive button starts deletion; the negative button has no listener, so it just
     * closes the dialog.
     */
    public void showDeleteConfirm(final List<LocalVideoBean> videos) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(LocalizedStrings.getInstance().getString(664))
                .setMessage(LocalizedStrings.getInstance().getString(644))
                .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOnCloud(videos);
                    }
                })
                .setNegativeButton(LocalizedStrings.getInstance().getString(589), null).show();
        // getButton returns the buttons only after show(), so the colours are set after the dialog
        // is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * The loading dialog stays up until one of the three outcomes below dismisses it.
     */
    private void deleteOnCloud(final List<LocalVideoBean> videos) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();

        // Each selected item is copied into a CloudVideoRef with only its id, video_type and ytbid
        // for the request.
        ArrayList<CloudVideoRef> cloudVideos = new ArrayList<>();
        for (LocalVideoBean bean : videos) {
            CloudVideoRef video = new CloudVideoRef();
            video.id = bean.id;
            video.video_type = bean.video_type;
            video.ytbid = bean.ytbid;
            cloudVideos.add(video);
        }
        // The request uses UserDataManager.getUid(), not the prefs value that loadItems reads.
        DataSource.syncMydlOperDel(UserDataManager.getUid(), cloudVideos, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                StatusResponse body = response.body();
                // Success requires a non-null body with status 200; in every other case local data
                // and the list stay untouched.
                if (body != null && body.status == 200) {
                    //云端删除成功后同步删除本地数据库
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            //删除
                            VideoDao.deleteVideos(videos);
                            //埋点 SaveToDb_Mydl
                            EventTracker.track("SaveToDb_Mydl");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // videos holds the same objects that getSelectedItems took
                                    // from items, so removeAll finds them.
                                    items.removeAll(videos);
                                    refreshCount();
                                    adapter.notifyDataSetChanged();
                                    // The selected items are gone, so the selected count is reset
                                    // to 0 and hidden.
                                    updateSelectNum(0);
                                    loadingDialog.dismiss();
                                    LogUtils.log("cloud 批量删除..success");
                                }
                            });
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.show("fail");
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                LogUtils.log("cloud 批量删除..error:" + t.toString());
                loadingDialog.dismiss();
                ToastUtils.show(LocalizedStrings.getInstance().getString(334));
            }
        });
    }

    /**
     * The new flag is written to every item; for example, with 5 items and 2 selected, a tap
     * selects all 5 and shows 5, and a second tap clears every flag, so getSelectedItems returns 0
     * and the count is hidden.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        for (LocalVideoBean item : items) {
            item.isSelect = allSelected;
        }
        refreshSelectState();
        if (allSelected) {
            updateSelectNum(items.size());
        } else {
            List<LocalVideoBean> videos = getSelectedItems();
            updateSelectNum(videos.size());
        }

        adapter.notifyDataSetChanged();
    }

    private void addToPlaylist() {
        //获取选中媒体列表
        List<LocalVideoBean> videos = getSelectedItems();
        if (videos.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        }
        // Each Song gets only the title and ytbid, with the other three arguments set to empty
        // strings.
        List<Song> datas = new ArrayList<>();
        for (LocalVideoBean bean : videos) {
            Song item = new Song(bean.title, "", "", "", bean.ytbid);
            datas.add(item);
        }
        DialogUtils.showPopupWindow(getActivity(), datas, 2);
    }

    @Override
    public void onItemClick(View view, int position) {
        //点击媒体Item,改变item选中状态
        toggleItem(position);
    }

    /**
     * Builds a new list on each call, in display order, and returns an empty list when nothing is
     * selected.
     */
    private List<LocalVideoBean> getSelectedItems() {
        List<LocalVideoBean> selectItems = new ArrayList<>();
        for (LocalVideoBean item : items) {
            if (item.isSelect) {
                selectItems.add(item);
            }
        }
        return selectItems;
    }

    /**
     * position must be a valid index into items, or get throws.
     */
    private void toggleItem(int position) {
        LocalVideoBean item = items.get(position);
        item.isSelect = !item.isSelect;

        // allSelected becomes true only when this tap selected the item and no other item is
        // unselected; deselecting always clears it without a scan. For example, with 3 items of
        // which 2 are selected, tapping the third gives true.
        boolean isAllOn = false;
        if (item.isSelect) {
            isAllOn = true;
            for (LocalVideoBean video : items) {
                if (!video.isSelect) {
                    isAllOn = false;
                    break;
                }
            }
        }

        allSelected = isAllOn;
        refreshSelectState();

        List<LocalVideoBean> videos = getSelectedItems();
        updateSelectNum(videos.size());

        adapter.notifyDataSetChanged();
    }
}
