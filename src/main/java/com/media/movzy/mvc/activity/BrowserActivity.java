/*
 * Shows one web page inside the app. onCreate reads the URL from the launching intent, binds the
 * back button, title and WebView, then loads the page. initData sets the title text, and tapping
 * back closes the screen.
 */
package com.media.movzy.mvc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.movzy.R;
import com.media.movzy.util.ViewUtils;

public class BrowserActivity extends BaseInitialActivity
    implements View.OnClickListener {

  /**
   * Intent extra key under which callers, such as the agreement and service links on the login
   * screen, pass the URL to show.
   */
  public static final String EXTRA_URL = "BUNDLE_URL";

  private ImageView ivBack;
  private WebView webView;
  private String url;
  private TextView tvTitle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.n12surety_body);
    url = getIntent().getStringExtra(EXTRA_URL);
    bindViews();
    loadUrl();
  }

  @Override
  protected void initData() {
    tvTitle.setText(ViewUtils.getString(R.string.app_name_bold));
  }

  /**
   * Views must be found here before loadUrl loads the URL.
   */
  private void bindViews() {
    ivBack = findViewById(R.id.ifva);
    webView = findViewById(R.id.ipji);
    tvTitle = findViewById(R.id.ipbq);
    ivBack.setOnClickListener(this);
  }

  private void loadUrl() {
    // A missing or empty extra leaves the WebView blank instead of loading anything.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    webView.loadUrl(url);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.ifva) {
      finish();
    }
  }
}
