/*
 * Builds a RecyclerView with an overlaid empty text in code, then runs fetchNotices, which ends in
 * showNotices on every path: an empty reply, a network failure, a failed store or a successful
 * one. The list shows the stored notices, not the network reply, so opening the page offline still
 * lists what earlier fetches stored. All repository work runs on the io scheduler and delivers on
 * the main thread, where the adapter and the empty view are touched.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.MessageListAdapter;
import com.media.movzy.util.ActionRouter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.PrefKeys;
import com.media.movzy.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The message box: the notices pushed since the last fetch (DataSource.getNoticeList) are stored through
 * AppRepository, then every stored notice is listed, newest first, with MessageListAdapter. A tap marks the notice
 * read (updateNotice) and opens what it names (ActionRouter.handleActionData); no stored notice shows the empty text.
 * After a store and after a read the launcher's badge is counted again (ActivityLauncher.refreshUnreadNoticeBadge).
 */
public class MessageBoxFragment extends Fragment {
    private MessageListAdapter adapter;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MessageListAdapter(inflater.getContext(), new ArrayList<NoticeResponse.DataBean>());
        adapter.setOnItemActionListener(new MessageListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(NoticeResponse.DataBean item, final int position) {
                // The read update runs in the background and its errors are ignored; the row is
                // redrawn and the badge recounted only when it succeeds.
                AppRepository.getInstance().updateNotice(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            // position is the row index captured at tap time.
                            adapter.notifyItemChanged(position);
                            ActivityLauncher.refreshUnreadNoticeBadge();
                        }, e -> { });
                // Routing does not wait for the update, so the target opens even if marking the
                // notice read fails.
                ActionRouter.handleActionData(getActivity(), item);
            }

            @Override
            public void onSelectionChanged() {
            }
        });
        list.setAdapter(adapter);
        empty = new TextView(inflater.getContext());
        empty.setText(R.string.empty);
        empty.setGravity(Gravity.CENTER);
        // Hidden until showNotices finds no stored notice.
        empty.setVisibility(View.GONE);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fetchNotices();
        return root;
    }

    /** A notice already stored keeps its read state (insertNotices); the newest push time is the next fetch's start. */
    private void fetchNotices() {
        // Defaults to 0 when no fetch time has been saved yet.
        final long last = PrefsUtil.getLong(App.getInstance(), PrefKeys.LAST_NOTICE_TIME_NEW, 0);
        DataSource.getNoticeList(last, new ICallback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                super.onResponse(call, response);
                NoticeResponse body = response.body();
                if (body == null || body.data == null || body.data.isEmpty()) {
                    showNotices();
                    return;
                }
                long newest = last;
                // Takes the largest push time, starting from last so the saved time never moves
                // back: last 100 with pushes at 150 and 120 gives 150.
                for (NoticeResponse.DataBean notice : body.data) newest = Math.max(newest, notice.getPush_time());
                final long fetched = newest;
                AppRepository.getInstance().insertNotices(body.data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stored -> {
                            // The fetch time is saved only after the store succeeds, so a failed
                            // store leaves it unchanged and the next fetch asks from the same
                            // point.
                            PrefsUtil.putLong(App.getInstance(), PrefKeys.LAST_NOTICE_TIME_NEW, fetched);
                            showNotices();
                            ActivityLauncher.refreshUnreadNoticeBadge();
                        }, e -> showNotices());
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {
                super.onFailure(call, t);
                showNotices();
            }
        });
    }

    /** noticeList answers null when nothing is stored: the adapter then holds an empty list. */
    private void showNotices() {
        // A failed read leaves the list and the empty text as they were.
        AppRepository.getInstance().noticeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<NoticeResponse.DataBean> notices) -> {
                    adapter.setItems(notices);
                    // Visibility is decided from the adapter's count after the items are set.
                    empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }, e -> { });
    }
}
