/*
 * Lists favourite radio stations in a RecyclerView built into the page-host layout. The source
 * depends on login state. Logged out, RadioHistoryUtils supplies the stations at once. Logged in,
 * MovzyApi fetches them by user id and the callback fills the adapter from the parsed JSON.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.RadioListResponse;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.RadioAdapter3;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.RadioHistoryUtils;

/**
 * Favourite radio stations: the account's list from the server when logged in, else the ones saved
 * on the device. Rows are RadioAdapter3's: a tap saves the station as a favourite, its menu plays it.
 */
public class RadioFavoritesActivity extends BaseActivity {

    private RadioAdapter3 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(String.format(LocalizedStrings.getInstance().getString(403), ""));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RadioAdapter3(this);
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.iqeo)).addView(list);
        // Logged-out users get the stations stored on the device, and the early return skips the
        // network request.
        if (!UserDataManager.isLoggedIn()) {
            adapter.setItems(RadioHistoryUtils.loadFavorites());
            adapter.notifyDataSetChanged();
            return;
        }
        MovzyApi.showFavRadioList(UserDataManager.getUid(), new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                // A body that does not parse, or that has no data, leaves the list empty and shows
                // no error.
                RadioListResponse response = JsonUtils.fromJson(body, RadioListResponse.class);
                if (response != null && response.data != null) {
                    adapter.setItems(response.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_host;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
