/*
 * Renders each MenuItem2 as a row with an icon from its resource id, a text and a type label,
 * reusing rows through a view holder kept in the tag.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MenuItem2;

import java.util.ArrayList;

public class IconTextAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor's list is kept by reference, so changes to it show after
     * notifyDataSetChanged; null gives zero rows.
     */
    private ArrayList<MenuItem2> items;

    public IconTextAdapter(Context context, ArrayList<MenuItem2> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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

        IconTextViewHolder holder;

        View v;

        // Views are looked up once per inflated row; recycled rows reuse the holder and have all
        // three fields overwritten below.
        if (convertView == null) {
            holder = new IconTextViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.p10strewed_noblemen, null, false);
            holder.iconView = v.findViewById(R.id.iebs);
            holder.textView = v.findViewById(R.id.ieaj);
            holder.typeView = v.findViewById(R.id.icnc);
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (IconTextViewHolder) v.getTag();
        }

        holder.iconView.setImageResource(items.get(position).getResId());
        holder.textView.setText(items.get(position).getText());
        holder.typeView.setText(items.get(position).gettype());

        return v;
    }

    static class IconTextViewHolder {
        ImageView iconView;
        TextView textView;
        public TextView typeView;
    }
}
