/*
 * Requests one page range of mood data through BasePresenter.execute and forwards its data to a
 * TopicView. Loading is shown before the request and hidden in onFinish, with errors passed to
 * showError.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.MoodsDetailBean;
import com.media.movzy.data.newnet.ApiCallback;
import com.media.movzy.data.newnet.BaseResponse;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.TopicView;

public class MoodPresenter extends BasePresenter<TopicView> {
    public MoodPresenter(TopicView view) {
        super(view);
    }

    public void loadMoods(int pageStart, int pageEnd) {
        if (view != null) view.showLoading();
        execute(RequestSources.getMoodsDatas(pageStart, pageEnd), new ApiCallback<BaseResponse<MoodsDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<MoodsDetailBean> response) {
                // A null response or null data shows nothing, yet loading is still hidden in
                // onFinish.
                if (view != null && response != null && response.getData() != null)
                    view.showTopic(response.getData());
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) view.showError(msg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

}
