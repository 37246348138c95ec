/*
 * Shows search suggestions for text typed elsewhere through its TextChangeListener methods. Each
 * non-empty text after a change fetches suggestions with DataSource.getThinkWords, while empty
 * text clears the list. Results go into a RecyclerView whose adapter is created in initList, with
 * the typed keyword placed first. Item clicks are passed on to a listener set by
 * setOnItemClickListener.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.ThinkWordsBean;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.SuggestAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.widget.TextChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SuggestFragment extends BaseFragment implements ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean>, TextChangeListener {
    SuggestAdapter adapter;
    List<ThinkWordsBean.GossipBean.ResultsBean> results;

    /**
     * Outside receiver for suggestion clicks; while it is null, clicks go nowhere.
     */
    ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener;
    public static SuggestFragment newInstance() {
        SuggestFragment fragment = new SuggestFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        // Runs only when the list is bound and the fragment is attached. Otherwise results and
        // adapter stay null, and the later callbacks skip all updates.
        if (mListView != null && isAdded()){
            mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Initial capacity only; the list grows to however many suggestions arrive.
            results = new ArrayList<>(10);
            adapter = new SuggestAdapter(getActivity() , results);
            adapter.setOnItemClickListener(this);
            mListView.setAdapter(adapter);
        }
    }

    @BindView(R.id.ijej)
    RecyclerView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.x24indicator_with;
    }

    @Override
    protected void initView() {
    }


    private void loadThinkWords(final String keyword)  {
        // 联想词
        DataSource.getThinkWords(keyword, new ICallback<ThinkWordsBean>() {

            @Override
            public void onResponse(Call<ThinkWordsBean> call, Response<ThinkWordsBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null){
                    ThinkWordsBean thinkWords = response.body();
                    if (results != null && thinkWords != null && thinkWords.getGossip() != null){
                        List<ThinkWordsBean.GossipBean.ResultsBean> suggestions = thinkWords.getGossip().getResults();
                        // An empty or missing suggestion list leaves the previous suggestions on
                        // screen.
                        if (suggestions != null && suggestions.size() > 0){
                            // the typed keyword itself comes first
                            ThinkWordsBean.GossipBean.ResultsBean bean = new ThinkWordsBean.GossipBean.ResultsBean();
                            bean.setKey(keyword);
                            // For "ab" with server results abc and abd, the list becomes ab, abc,
                            // abd.
                            suggestions.add(0 , bean);
                            results.clear();
                            results.addAll(suggestions);

                            if (adapter != null){
                                // The adapter gets the server list itself, now including the
                                // keyword entry, while results holds a separate list of the same
                                // items.
                                adapter.setItems(suggestions);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ThinkWordsBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even whitespace, triggers a request, and every change sends a new
        // one.
        if (s.toString().length() > 0){
            loadThinkWords(s.toString());
        } else {

            // Clearing uses both setItems and notifyDataSetChanged, so the adapter is handed the
            // now-empty list and redraws.
            if (results != null && adapter != null){
                results.clear();
                adapter.setItems(results);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onItemClick(int position, ThinkWordsBean.GossipBean.ResultsBean resultsBean, View itemView) {
        // Forwards the adapter's position unchanged, so the keyword entry is at position 0.
        if (listener != null) {
            listener.onItemClick(position , resultsBean , itemView);
        }
    }

    public void setOnItemClickListener(ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener) {

        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empties the results list and refreshes the adapter when the fragment detaches.
        if (results != null && adapter != null){
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
