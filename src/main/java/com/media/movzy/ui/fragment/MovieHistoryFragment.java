/*
 * Shows the download history as a three-column grid with an edit mode in which rows can be
 * selected, all selected or deselected, and deleted. onActivityCreated builds the views and
 * adapter, then loadHistory copies DownloadManager3's history into items and hands them to the
 * adapter. The select-all label tracks whether every row is selected, both when the adapter
 * reports an edit-mode change and when the label is tapped. Deleting passes the selected records
 * to DownloadManager3 and reloads, and an empty history finishes the host activity.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.ui.adapter.DownloadAdapter;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public class MovieHistoryFragment extends BaseInitialFragment {

    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.ifpk)
    View ly_progress;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.ioej)
    LinearLayout ly_button;
    @BindView(R.id.iirh)
    TextView tv_select_all;
    @BindView(R.id.ibpa)
    TextView tv_delete;

    private DownloadAdapter adapter;

    private List<MovieRecord> items;

    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound views.
     */
    Unbinder unbinder;

    public static MovieHistoryFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        MovieHistoryFragment fragment = new MovieHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int page = 1;
    private int pageSize = 30;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.f22hubbub_stall, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // loadHistory needs initViews to have run first, because it clears items and fills the
        // adapter, both of which initViews creates.
        loadHistory();
    }

    /**
     * Creates items and the adapter, then wires the edit-mode, select-all and delete listeners.
     */
    private void initViews() {
        tv_select_all.setText(LocalizedStrings.getInstance().getString(540));
        tv_delete.setText(LocalizedStrings.getInstance().getString(661));
        items = new ArrayList();
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        // 设为false，禁止嵌套滑动
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views bound, so scrolling back reuses them without
        // rebinding.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rcyv.setLayoutManager(layoutManager);
        adapter = new DownloadAdapter(activity);
        rcyv.setAdapter(adapter);
        adapter.setOnEditModeListener(new DownloadAdapter.OnEditModeListener() {
            @Override
            public void onEditModeChanged(boolean b) {
                // The label is updated only on entering edit mode; leaving edit mode keeps the
                // text as it is.
                if (b) {
                    List<MovieRecord> data = adapter.getItems();
                    if (data != null && data.size() > 0) {
                        boolean but = false;
                        //判断是否全选
                        for (MovieRecord item : data) {
                            if (!item.isSelect) {
                                but = true;
                            }
                        }
                        // Example: with three records and one unselected, but becomes true and the
                        // label shows string 540. With all three selected, it shows string 246.
                        if (but) {
                            tv_select_all.setText(LocalizedStrings.getInstance().getString(540));
                        } else {
                            tv_select_all.setText(LocalizedStrings.getInstance().getString(246));
                        }
                    }
                }
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MovieRecord> data = adapter.getItems();
                if (data != null && data.size() > 0) {
                    boolean but = false;
                    //判断是否全选
                    for (MovieRecord item : data) {
                        if (!item.isSelect) {
                            but = true;
                        }
                    }
                    // The tap toggles. If any record is unselected, all become selected; otherwise
                    // all are cleared. The label switches to the opposite string, so the next tap
                    // reverses the change.
                    if (but) {
                        for (MovieRecord item : data) {
                            item.isSelect = true;
                        }
                        adapter.notifyDataSetChanged();
                        tv_select_all.setText(LocalizedStrings.getInstance().getString(246));
                    } else {
                        for (MovieRecord item : data) {
                            item.isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                        tv_select_all.setText(LocalizedStrings.getInstance().getString(540));
                    }
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<MovieRecord> data = adapter.getItems();
                if (data != null && data.size() > 0) {
                    // Only records whose isSelect flag is set are collected. With nothing
                    // selected, an empty list is still passed to deleteHistory.
                    ArrayList<MovieRecord> selectItem = new ArrayList<>();
                    for (MovieRecord item : data) {
                        if (item.isSelect) {
                            selectItem.add(item);
                        }
                    }
                    DownloadManager3.getInstance().deleteHistory(selectItem);
                }

                // Reloads after every delete click, so an emptied history closes the activity
                // through loadHistory.
                loadHistory();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
    }

    private void loadHistory() {
        // items is cleared before fetching, so repeated loads never duplicate rows.
        items.clear();
        ArrayList<MovieRecord> movies = DownloadManager3.getInstance().getHistory();
        // On an empty result items stays empty and the adapter is not refreshed before the
        // activity closes.
        if (movies.size() < 1) {
            getActivity().finish();
        } else {
            items.addAll(movies);
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The adapter receives the fragment's items list, and notifyDataSetChanged redraws every
        // cell because no finer change is known.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wired to the retry button by the generated binding. It resets page to 1 and reloads the full
     * history.
     */
    @OnClick(R.id.igob)
    public void retryClick() {
        page = 1;
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editmode) {
        // Every call, whether entering or leaving edit mode, clears all selections and resets the
        // select-all label, so a new edit session starts with nothing selected.
        List<MovieRecord> data = adapter.getItems();

        adapter.setEditMode(editmode);
        if (data != null && data.size() > 0) {
            for (MovieRecord item : data) {
                item.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
        tv_select_all.setText(LocalizedStrings.getInstance().getString(540));
        // The select and delete bar is visible only in edit mode.
        if (editmode) {
            ly_button.setVisibility(View.VISIBLE);
        } else {
            ly_button.setVisibility(View.GONE);
        }
    }
}
