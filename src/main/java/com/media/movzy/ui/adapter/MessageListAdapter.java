/*
 * Binds notice messages into rows and supports a multi-select mode with one checkbox per row.
 * Selection is tracked in two places: checkedStates maps a row's layout position to its checked
 * flag so checkboxes redraw correctly, and selectedItems holds the chosen beans for the caller.
 * selectAll updates both for every index of the list given to the constructor. A checkbox change
 * in bindItem updates both for one row and then notifies the listener. setSelectionMode only
 * toggles checkbox visibility and redraws.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter<NoticeResponse.DataBean> {

    /**
     * Keyed by layout position. Unchecking removes the key, and a missing key draws as unchecked.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * getSelectedItems returns this same list object, so the caller sees later changes to the
     * selection.
     */
    private List<NoticeResponse.DataBean> selectedItems = new ArrayList<>();
    private boolean selectionMode;
    private OnItemActionListener listener;
    private List<NoticeResponse.DataBean> dataList;

    public MessageListAdapter(Context context, List<NoticeResponse.DataBean> datas) {
        super(context, R.layout.h4side_preferred, datas);
        // The same list handed to the base adapter; selectAll walks its indices.
        this.dataList = datas;
    }

    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
        notifyDataSetChanged();
    }

    public List<NoticeResponse.DataBean> getSelectedItems() {
        return selectedItems;
    }

    public void selectAll(boolean isSelected) {
        // Selecting rebuilds selectedItems from every bean, and deselecting empties it. Both
        // branches write an explicit flag for each index from 0 to size minus 1, then redraw.
        if (isSelected) {
            selectedItems.clear();
            selectedItems.addAll(dataList);
            for (int i = 0; i < dataList.size(); i++) {
                checkedStates.put(i, true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < dataList.size(); i++) {
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder helper, NoticeResponse.DataBean item, int position) {
        final TextView title = helper.findView(R.id.ibji);
        final TextView time = helper.findView(R.id.igkb);
        CheckBox cb = helper.findView(R.id.ibkn);
        ImageView icon = helper.findView(R.id.iony);
        View fastIcon = helper.findView(R.id.inlf);
        View songFastIcon = helper.findView(R.id.inlp);
        ImageView songIcon = helper.findView(R.id.ilec);

        title.setText(item.getText());
        // push_time is treated as seconds and multiplied by 1000 for the formatter, so a value of
        // 120 becomes 120000.
        time.setText(DateFormatter.formatDate(Long.valueOf(item.getPush_time()) * 1000L));
        // Playlist and song notices show their circular image in songIcon with the song badge; all
        // other notices use icon and the other badge. Each branch sets all four views, so a
        // recycled row never keeps the previous row's state.
        if (TextUtils.equals(item.getFlag(), "playlist") || TextUtils.equals(item.getFlag(), "playsong")) {
            ImageLoader.loadCircleImage(context, songIcon, item.getImage_url(), R.mipmap.s11serial_relation);
            icon.setVisibility(View.GONE);
            songIcon.setVisibility(View.VISIBLE);
            fastIcon.setVisibility(View.GONE);
            songFastIcon.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadCircleImage(context, icon, item.getImage_url(), R.mipmap.s11serial_relation);
            icon.setVisibility(View.VISIBLE);
            songIcon.setVisibility(View.INVISIBLE);
            fastIcon.setVisibility(View.VISIBLE);
            songFastIcon.setVisibility(View.GONE);
        }

        // An unread value of 0 picks color chj and fake-bold text; any other value picks cnw and
        // regular weight.
        if (item.getUnread() == 0) {
            title.setTextColor(context.getResources().getColor(R.color.chj));
            time.setTextColor(context.getResources().getColor(R.color.chj));
            title.getPaint().setFakeBoldText(true);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.cnw));
            time.setTextColor(context.getResources().getColor(R.color.cnw));
            title.getPaint().setFakeBoldText(false);
        }

        helper.setOnClickListener(R.id.ifnp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isDoubleClick flags as too close to a previous one are
                // dropped before reaching the listener.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });

        // The old listener is detached first, so the setChecked calls below on a recycled checkbox
        // do not run the previous row's listener and change its selection.
        cb.setOnCheckedChangeListener(null);
        if (checkedStates != null && checkedStates.containsKey(helper.getLayoutPosition())) {
            cb.setChecked(checkedStates.get(helper.getLayoutPosition()));
        } else {
            cb.setChecked(false);
        }
        cb.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The tag stores the layout position at bind time, and the listener reads it back as the
        // checkedStates key.
        cb.setTag(helper.getLayoutPosition());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int radiaoId = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    DebugLog2.logDebug("radiaoId==>" + radiaoId);
                    checkedStates.put(radiaoId, isChecked);
                    // The contains checks keep selectedItems free of duplicates and leave it
                    // unchanged when an item that was never added is unchecked.
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    checkedStates.remove(radiaoId);
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                }
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });

    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemClick(NoticeResponse.DataBean item, int position);

        void onSelectionChanged();
    }
}
