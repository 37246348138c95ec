/*
 * Shows the songs of one folder: the title bar takes the folder name from the intent, and a
 * FolderMusicFragment built from the folder path and song count extras fills the container. Back
 * only finishes the activity.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.FolderMusicFragment;

public class FolderActivity extends BaseActivity {

	@BindView(R.id.iqeo)
	FrameLayout flContainer;
	@BindView(R.id.ifva)
	ImageView ivBack;
	@BindView(R.id.iibl)
	TextView tvTitle;

	public static final String FOLDER_NAME_KEY = "FOLDERNAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ivBack.setOnClickListener(this::onBackClicked);

		tvTitle.setText(getIntent().getStringExtra(FOLDER_NAME_KEY));

		// Falls back to 0 when the extra is absent.
		int folderSongCount = getIntent().getIntExtra("FOLDERSONGCOUNT", 0);
		Bundle args = new Bundle();
		// The path is copied into the fragment's arguments unchanged and is null if the caller did
		// not supply it.
		args.putString("FOLDERNAMEPATH", getIntent().getStringExtra("FOLDERNAMEPATH"));
		args.putInt("FOLDERSONGCOUNT", folderSongCount);
		FolderMusicFragment fragment = FolderMusicFragment.newInstance(args);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Added without a tag; commitAllowingStateLoss lets the transaction go through even after
		// state was saved.
		transaction.replace(R.id.iqeo, fragment);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Calls finish directly rather than going through onBackPressed.
	 */
	private void onBackClicked(View v) {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.x16response_loop;
	}

	@Override
	protected String pageName() {
		return null;
	}

	@Override
	protected void setViewText() {
	}
}
