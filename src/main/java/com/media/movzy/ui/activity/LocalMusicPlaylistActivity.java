/*
 * Screen that lists local music tracks in edit mode so the user can select some or all of them and
 * add them to a playlist. onCreate reads two extras that choose between all local music and a
 * single folder. It binds the adapter to a shared musicList and asks DeviceStoragePresenter to
 * load. showShuffledMusic, the ShuffleMusicView callback, refills that same list in place. The
 * right-hand text and the checkbox together drive select-all, and the save view opens
 * AddToPlaylistDialog with the adapter's selected items.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.DeviceStoragePresenter;
import com.media.movzy.mvp.view.ShuffleMusicView;
import com.media.movzy.ui.adapter.LocalMusicAdapter;
import com.media.movzy.ui.dialogs.AddToPlaylistDialog;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicPlaylistActivity extends MvpActivity implements CompoundButton.OnCheckedChangeListener, ShuffleMusicView {

    /**
     * Intent extra keys: a boolean choosing all local music and a folder path, both passed
     * unchanged to loadLocalMusic.
     */
    public static final String EXTRA_IS_ALL_LOCAL = "IS_ALL_LOCAL";
    public static final String EXTRA_PATH_FOLDER = "PATH_FOLDER";


    @BindView(R.id.iagr)
    RecyclerView listView;
    @BindView(R.id.iqoa)
    View savePlayList;
    @BindView(R.id.infy)
    CheckBox checkBox;
    @BindView(R.id.iggo)
    TextView tvRightText;
    @BindView(R.id.igof)
    TextView tv_add_list;
    private LocalMusicAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<LocalMusic> musicList;
    String folderPath;
    boolean allLocal, selectAll = false;

    @Override
    protected int getLayoutId() {
        return R.layout.d3callback_moon;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter, which onCreate relies on to return a DeviceStoragePresenter
        // because it casts presenter to that type.
        return buildPresenter();
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give false and null, and both are forwarded to the presenter as they are.
        allLocal = getIntent().getBooleanExtra(EXTRA_IS_ALL_LOCAL, false);
        folderPath = getIntent().getStringExtra(EXTRA_PATH_FOLDER);
        initToolBar(LocalizedStrings.getInstance().getString(449));
        tvRightText.setText(LocalizedStrings.getInstance().getString(540));
        tvRightText.setVisibility(View.VISIBLE);

        musicList = new ArrayList<>();
        adapter = new LocalMusicAdapter(this, musicList);
        // The adapter is switched into edit mode here and nothing on this screen switches it back.
        adapter.setEditMode(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // The listener is attached after setChecked(false), so this initial state does not run
        // onCheckedChanged.
        checkBox.setChecked(false);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(this);

        if (presenter != null) {
            ((DeviceStoragePresenter) presenter).loadLocalMusic(allLocal, folderPath);
        }
    }

    @Override
    protected void setViewText() {
        tv_add_list.setText(LocalizedStrings.getInstance().getString(159));
    }

    /**
     * 创建本地音乐的Presenter
     */
    protected DeviceStoragePresenter buildPresenter() {
        return new DeviceStoragePresenter(this);
    }

    @OnClick({R.id.iqoa, R.id.iggo})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.iggo:
                // Only flips the checkbox; the label change and select-all then happen in
                // onCheckedChanged, so both tap targets share one path.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.iqoa:
                showPlaylistDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.infy:
                // The label switches to string 589 while checked and back to 540 when unchecked,
                // matching the text set in onCreate.
                tvRightText.setText(isChecked ? LocalizedStrings.getInstance().getString(589) : LocalizedStrings.getInstance().getString(540));
                if (adapter != null) {
                    adapter.selectAll(isChecked);
                }

                break;
        }
    }

    @Override
    public void showShuffledMusic(List<LocalMusic> shuffledList) {
        // Cleared and refilled in place so the adapter, which shares this list, sees the new items
        // before notifyDataSetChanged.
        musicList.clear();
        musicList.addAll(shuffledList);
        adapter.notifyDataSetChanged();
    }

    private void showPlaylistDialog() {
        // Returns early when nothing is selected, so the dialog never opens with an empty list.
        if (adapter == null || adapter.getSelectedItems() == null || adapter.getSelectedItems().size() <= 0)
            return;
        List<LocalMusic> localMusics = adapter.getSelectedItems();
        AddToPlaylistDialog dialog = new AddToPlaylistDialog(this, localMusics, false);
        dialog.setResultCallback(new AddToPlaylistDialog.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                // Finishes on any result, whether success is true or false.
                finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
