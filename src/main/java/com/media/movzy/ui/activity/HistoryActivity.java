package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.MovieHistoryFragment;
import com.media.movzy.util.LocalizedStrings;

/**
 * Watch history (MovieHistoryFragment, which closes this page when the history is empty); the
 * header action switches the grid's edit mode for deleting.
 */
public class HistoryActivity extends BaseActivity {

    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        final MovieHistoryFragment fragment = MovieHistoryFragment.newInstance("");
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, fragment).commitAllowingStateLoss();
        TextView edit = findViewById(R.id.ijpq);
        edit.setText(LocalizedStrings.getInstance().getString(414));
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(v -> {
            editMode = !editMode;
            fragment.setEditMode(editMode);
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
