/*
 * Renders folder rows with the folder name, a shortened path, a localized song-count line and a
 * checkbox. One visibility setting is shared by every checkbox. Check changes and row taps go to
 * two separate optional listeners. A change made with setCheckBoxVisibility only shows when rows
 * are bound again, so the list must be refreshed after calling it.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.media.movzy.R;
import com.media.movzy.data.bean.FolderInfo;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.LocalizedStrings;

import java.util.List;

public class FolderAdapter extends BaseAdapter<FolderInfo> {
    private OnFolderCheckListener checkListener;
    private OnFolderClickListener clickListener;

    /**
     * Checkboxes are shown until setCheckBoxVisibility says otherwise.
     */
    private int checkBoxVisibility = View.VISIBLE;

    public FolderAdapter(Context context, List<FolderInfo> data) {
        super(context, R.layout.n18diplomats_newest, data);
    }

    public void setCheckListener(OnFolderCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setClickListener(OnFolderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckBoxVisibility(int visibility) {
        this.checkBoxVisibility = visibility;
    }

    @Override
    public void bindItem(final ViewHolder holder, final FolderInfo folder, final int position) {
        String folderPath = folder.getFolderPath();
        // This trims the storage prefix for display. For example, "/storage/emulated/0/Music"
        // splits into "/storage/emulated" and "/Music", and "/Music" is shown. Only the text after
        // the first "/0" is kept.
        if (!TextUtils.isEmpty(folderPath) && folderPath.contains("/0")) {
            // The limit of 2 keeps any later "/0" inside the remainder. If nothing follows the
            // first "/0", as in "/data/0", the remainder is empty and the full path is kept.
            String[] split = folderPath.split("/0", 2);
            if (split.length > 1 && !split[1].isEmpty()) {
                folderPath = split[1];
            }
        }
        holder.setText(R.id.iibl, "" + folder.getFolderName());
        holder.setText(R.id.iabo, folderPath);
        // Localized string 642 is used as a format pattern, with the song count as its only string
        // argument.
        holder.setText(R.id.ieqv, String.format(LocalizedStrings.getInstance().getString(642), "" + folder.getSongCount()));
        CheckBox checkBox = holder.findView(R.id.ibkn);
        checkBox.setVisibility(checkBoxVisibility);
        // Detach the listener of a recycled row before restoring the checked state
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(folder.isCheck());
        // The callback reports the position captured at bind time. The folder's own check flag is
        // not changed here, so the check listener has to record the new state, or the next bind
        // will restore the old value from isCheck().
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onCheckChanged(position, folder, isChecked);
                }
            }
        });
        // The checkbox's own click handler does nothing; toggling is reported only through the
        // checked-change listener above.
        holder.setOnClickListener(R.id.ibkn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A tap on this view reports the row position and folder to the click listener, if one is
        // set.
        holder.setOnClickListener(R.id.ieba, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, folder);
                }
            }
        });
    }

    public interface OnFolderCheckListener {
        void onCheckChanged(int position, FolderInfo folder, boolean isChecked);
    }

    public interface OnFolderClickListener {
        void onItemClick(int position, FolderInfo folder);
    }

}
