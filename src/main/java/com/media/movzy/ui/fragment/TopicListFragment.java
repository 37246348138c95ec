/*
 * Pages through feature data from MovzyApi and shows each returned entry as its own type-10
 * MovieSection row in a MovieHomeAdapter. A SmartRefreshLayout supplies pull-to-refresh and
 * load-more. pageNumber is the state shared by all paths: refresh and retry reset it to 1,
 * load-more raises it, and a failed later page lowers it again. A successful page 1 clears the
 * rows first, while later pages append. onActivityCreated reads pageType from the arguments, sets
 * up the views, and loads the first page.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.MovieHomeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment  extends BaseFragment  implements OnLoadMoreListener, OnRefreshListener {
	/**
	 * A 1-based page index that is sent with every request together with pageSize.
	 */
	private int   pageNumber =1;
	private int   pageSize = 30;
	/**
	 * Read from the "pageType" argument and left at 0 when the fragment has no arguments.
	 */
	private int   pageType;

	@BindView(R.id.ianf)
	RecyclerView   rcyv;

	@BindView(R.id.igob)
	Button btnRetry;


	@BindView(R.id.ifqs)
	SmartRefreshLayout smartRefreshLayout;

	@BindView(R.id.icwk)
	TextView  tvProgress;
	@BindView(R.id.ifpk)
	LinearLayout ly_progress;

	private List<MovieSection>  dataList;
	private MovieHomeAdapter adapter;

	public static TopicListFragment newInstance(int  pageTypeNew) {
		Bundle args = new Bundle();
		args.putInt("pageType", pageTypeNew);
		TopicListFragment topicListFragment = new TopicListFragment();
		topicListFragment.setArguments(args);
		return topicListFragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.s14share_preview;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments()!=null) {
			this.pageType = getArguments().getInt("pageType");
		}
		// initViews must run before loadData, because the request callback writes into dataList
		// and adapter.
		initViews();
		loadData();
	}


	@Override
	protected void initView() {

	}


	private void initViews() {
		dataList = new ArrayList<>();
		smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
		smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		rcyv.setLayoutManager(linearLayoutManager);
		// The adapter starts with no items and receives dataList after the first successful
		// response.
		adapter = new MovieHomeAdapter(getActivity(), 0);
		rcyv.setAdapter(adapter);

	}


	private void loadData() {
		// The progress view is shown and the retry button hidden while a request is in flight.
		ly_progress.setVisibility(View.VISIBLE);
		btnRetry.setVisibility(View.GONE);
		MovzyApi.getMFeatureNew(pageNumber, pageSize, new ApiCallback3() {
			@Override
			public void onSuccess(int code, String content) {
				// For example, a refresh sets pageNumber to 1, so the old rows are cleared before
				// the new ones are appended; loading page 2 keeps page 1's rows and adds after
				// them.
				if(pageNumber==1) {
					dataList.clear();
				}
				finishRefresh();
				// Passing true only ends the load-more animation without setting no-more-data, so
				// load-more stays available.
				finishLoadMore(true);
				if(ly_progress!=null) {
					ly_progress.setVisibility(View.GONE);
				}
				CastListResponse castListResponse  = JsonUtils.fromJson(content, CastListResponse.class);

				for (int i = 0; i < castListResponse.getData().size(); i++) {
					CastListResponse.DataBeanX tpd = castListResponse.getData().get(i);
					MovieSection topicItem = new MovieSection();
					topicItem.type = 10;
					// Each response entry is wrapped in its own one-element newTopicData list.
					topicItem.newTopicData =  new ArrayList<>();
					topicItem.newTopicData.add(tpd);
					dataList.add(topicItem);

					// On the first page a title row follows the third item
					if(pageNumber==1 && castListResponse.getData().size()>=3 && i ==2){
						// For example, page 1 with 5 entries yields three entry rows, a title row,
						// then two entry rows; page 1 with 2 entries gets no title row.
						MovieSection topicItemHead = new MovieSection();
						topicItemHead.type = 2;
						dataList.add(topicItemHead);
					}


				}

				// The same dataList object is passed on every success, so the adapter always sees
				// the full accumulated rows.
				adapter.setItems(dataList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(int code, final String content) {
				Log.d("xxxutils",content);
				// For example, a load-more that raises pageNumber from 2 to 3 and then fails sets
				// it back to 2, so the next load-more asks for page 3 again; page 1 is never
				// lowered.
				if(pageNumber>1) {
					pageNumber = pageNumber -1;
				}
				if(ly_progress!=null) {
					ly_progress.setVisibility(View.GONE);
				}
				finishRefresh();
				finishLoadMore(true);
				if(btnRetry!=null) {
					// retryClick restarts from page 1, so a successful retry replaces every row
					// loaded so far.
					btnRetry.setVisibility(View.VISIBLE);
				}

			}
		});
	}


	private void finishRefresh() {
		if (smartRefreshLayout != null) {
			smartRefreshLayout.finishRefresh();
		}

	}

	private void finishLoadMore(boolean isFullLoadOrError) {
		if (smartRefreshLayout != null) {
			smartRefreshLayout.finishLoadMore();
			// Only a false argument marks that there is no more data; all calls in this class pass
			// true.
			if (!isFullLoadOrError) {
				smartRefreshLayout.setNoMoreData(true);
			}
		}
	}


	@OnClick({R.id.igob})
	public void retryClick() {
		pageNumber = 1;
		loadData();
	}


	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		// pageNumber advances before the request and is changed back if the request fails.
		pageNumber = pageNumber +1;
		loadData();
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		pageNumber = 1;
		loadData();
	}

}
