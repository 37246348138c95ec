/*
 * Builds a list dialog from three optional urls and records, for each url it keeps, that url's
 * index in the hls, uptobox, hydrax order. A tapped row then reports both the url and that index.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.media.movzy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the alternative sources (hls = 0, uptobox = 1, hydrax = 2); empty
 * urls are left out and each row shows the url's host. Cancelling calls onCancel.
 */
public class SourceChooserDialog extends Dialog {

    public interface SourceChooserListener {
        void onSourceSelected(String videoUrl, int source);

        void onCancel();
    }

    public SourceChooserDialog(Activity activity, String title, String message, String hlsUrl, String uptoboxUrl,
                               String hydraxUrl, final SourceChooserListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        // urls, sources and labels are filled together, so one row position indexes all three.
        final List<String> urls = new ArrayList<>();
        final List<Integer> sources = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        // With hlsUrl empty and the other two set, the rows show the uptobox and hydrax hosts and
        // sources holds 1 and 2, so tapping row 0 reports source 1.
        String[] all = {hlsUrl, uptoboxUrl, hydraxUrl};
        for (int i = 0; i < all.length; i++) {
            if (!TextUtils.isEmpty(all[i])) {
                urls.add(all[i]);
                sources.add(i);
                String host = Uri.parse(all[i]).getHost();
                // A url without a scheme, such as "abc", parses with no host, so the whole url is
                // shown instead.
                labels.add(host == null ? all[i] : host);
            }
        }
        ListView list = findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing a row dismisses rather than cancels, so onCancel does not also fire; if
            // every url is empty the list has no rows and only cancelling closes it.
            dismiss();
            if (listener != null) listener.onSourceSelected(urls.get(position), sources.get(position));
        });
        setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
    }
}
