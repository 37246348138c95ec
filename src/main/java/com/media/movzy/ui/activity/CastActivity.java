package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;

import org.cybergarage.upnp.Device;
import org.cybergarage.user.engine.DLNAContainer;

/**
 * Cast-to-TV page opened while DLNAService searches for renderers: it shows the movie ("movieName")
 * whose "playUrl" is to be sent and lists the renderers the service puts in DLNAContainer. A tap on
 * one sends the URL and plays it there; pause and stop then drive that renderer.
 */
public class CastActivity extends BaseActivity {
    private ArrayAdapter<Device> adapter;
    private TextView stateText;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(getIntent().getStringExtra("movieName"));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ListView devices = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        devices.setAdapter(adapter);
        devices.setOnItemClickListener((parent, view, position, id) -> {
            device = adapter.getItem(position);
            device.setAVTransportURI(getIntent().getStringExtra("playUrl"));
            device.play();
            showState();
        });
        stateText = new TextView(this);
        Button pause = new Button(this);
        pause.setText(R.string.cast_pause);
        pause.setOnClickListener(v -> {
            if (device != null) device.pause();
            showState();
        });
        Button stop = new Button(this);
        stop.setText(R.string.cast_stop);
        stop.setOnClickListener(v -> {
            if (device != null) device.stop();
            showState();
        });
        page.addView(stateText);
        page.addView(pause);
        page.addView(stop);
        page.addView(devices, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ((android.view.ViewGroup) findViewById(R.id.iqeo)).addView(page);
        DLNAContainer.getInstance().setDeviceChangeListener(d -> runOnUiThread(this::showDevices));
        showDevices();
    }

    private void showDevices() {
        adapter.clear();
        adapter.addAll(DLNAContainer.getInstance().getDevices());
    }

    // The chosen renderer's name and transport state, e.g. "Living Room TV: PLAYING".
    private void showState() {
        stateText.setText(device == null ? "" : device.getFriendlyName() + ": " + device.getTransportState());
    }

    @Override
    protected void onDestroy() {
        DLNAContainer.getInstance().setDeviceChangeListener(null);
        super.onDestroy();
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
