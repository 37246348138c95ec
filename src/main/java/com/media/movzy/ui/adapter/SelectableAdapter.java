/*
 * Backs a list of playlists with checkboxes and tracks the checked ones in a map keyed by row
 * position. The model's isChecked flag drives each bind. A checkbox tap flips that flag and
 * triggers a redraw, and every bind brings the map in line with the flag, so callers read the
 * current selection through getSelectedItems().
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 可勾选的歌单列表
 */
public class SelectableAdapter extends BaseAdapter {


    private Context context;
    private List<PlayList> items;
    /**
     * Keys are row positions kept in insertion order, not list order, e.g. checking row 3 then row
     * 1 yields keys 3, 1.
     */
    private LinkedHashMap<Integer, PlayList> selectedItems = new LinkedHashMap<>();


    public SelectableAdapter(Context context, List<PlayList> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.k14active_hangman, null, false);
            viewHolder.cover = convertView.findViewById(R.id.iafq);
            viewHolder.title = convertView.findViewById(R.id.ikuw);
            viewHolder.subtitle = convertView.findViewById(R.id.ieqv);
            viewHolder.checkBox = convertView.findViewById(R.id.ijoh);
            viewHolder.divider = convertView.findViewById(R.id.ijxa);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(items.get(position).name + "");
        viewHolder.subtitle.setText(String.format(LocalizedStrings.getInstance().getString(574), items.get(position).numOfSongs + ""));
        ImageLoader.loadImageSized(context, viewHolder.cover, items.get(position).cover, R.mipmap.s11serial_relation);
        // The checked-change listener from an earlier binding of this recycled view is detached
        // first, so it does not receive this call; the listeners below are attached afterwards.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(items.get(position).isChecked);
        // The title color follows the check state, so it tracks the model flag after each redraw.
        if (viewHolder.checkBox.isChecked()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.ccn));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.cax));
        }
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox click toggles its own state first, which fires the checked-change
                // listener below, and then this listener flips the model flag; the redraw that
                // follows rebinds the row from that flag.
                items.get(position).isChecked = !items.get(position).isChecked;
                notifyDataSetChanged();
            }
        });
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectedItems.put(position,items.get(position));
                }else{
                    selectedItems.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        // The map follows the model flag on every bind: checked rows are (re)registered, putting
        // an existing key keeps its place in the order, and unchecked rows are removed.
        if (viewHolder.checkBox.isChecked()) {
            selectedItems.put(position, items.get(position));
        } else {
            selectedItems.remove(position);
        }


        // Hides the divider under the last row only, e.g. with 5 items row 4 has none; recycled
        // views get it set back to visible for every other row.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns the adapter's own map, not a copy, so its contents change as rows are bound and
     * toggled.
     */
    public LinkedHashMap<Integer, PlayList> getSelectedItems(){
        return selectedItems;
    }

    static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
        public View divider;
        public CheckBox checkBox;
    }
}
