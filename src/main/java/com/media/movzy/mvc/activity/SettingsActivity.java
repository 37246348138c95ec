package com.media.movzy.mvc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.media.movzy.R;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.utils.JsonUtils;

import butterknife.ButterKnife;

/**
 * A home section shown as a web page: the section comes as JSON under EXTRA_JSON_DATA, its name is
 * the title and its open_mode_value the URL loaded into the WebView.
 */
public class SettingsActivity extends BaseInitialActivity {

    public static final String EXTRA_JSON_DATA = "Key_JsonData";

    WebView webview;

    private SectionBean section;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_section);
        ButterKnife.bind(this);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        section = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_JSON_DATA), SectionBean.class);
        if (section != null && !TextUtils.isEmpty(section.open_mode_value)) {
            webview.loadUrl(section.open_mode_value);
        }
    }

    @Override
    protected void initData() {
        if (section != null) setupToolbar(section.name);
    }
}
