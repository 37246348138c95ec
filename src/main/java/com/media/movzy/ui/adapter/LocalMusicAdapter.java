/*
 * Lists local tracks numbered from 1 and, in edit mode, replaces each row's action view with a
 * checkbox for picking tracks. Selection is held twice: checkedStates maps row positions to
 * checked flags so recycled checkboxes show the right state, and selected holds the chosen
 * LocalMusic objects returned by getSelectedItems. Taps on either of two row views go to the same
 * optional ItemClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.DebugLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicAdapter extends BaseAdapter<LocalMusic> {
    ItemClickListener<LocalMusic> listener;
    private boolean editMode=false;
    /**
     * Keyed by adapter position, so the flags refer to rows, not to tracks; a missing key shows as
     * unchecked.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();
    private List<LocalMusic> selected=new ArrayList<>();
    private Map<String, Bitmap> bitmapCache;

    public LocalMusicAdapter(Context context, List<LocalMusic> listData) {
        super(context, R.layout.z25point_durations, listData);
    }
    public List<LocalMusic> getSelectedItems(){
        return selected;
    }

    /**
     * Checking all copies every item into selected and sets a true flag per position; unchecking
     * empties selected and sets false flags, and both redraw all rows.
     */
    public void selectAll(boolean isChecked){
        if(isChecked){
            selected.clear();
            selected.addAll(getItems());
            for(int i=0;i<getItems().size();i++){
                checkedStates.put(i, true);
            }
        }else{
            selected.clear();
            for(int i=0;i<getItems().size();i++){
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the position flags are cleared; selected is left as it is and no redraw is requested
     * here.
     */
    public void clearSelection(){
        this.checkedStates.clear();
    }

    public void setEditMode(boolean editMode){
        this.editMode=editMode;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, final LocalMusic music, final int position) {
        holder.setText(R.id.ijkq, (position+1) + "");
        holder.setText(R.id.ijaf, music.getName()+"");
        final CheckBox checkBox = holder.findView(R.id.ipwb);
        // Edit mode hides ifae and shows the checkbox; otherwise the reverse.
        holder.findView(R.id.ifae).setVisibility(editMode?View.GONE:View.VISIBLE);
        holder.findView(R.id.ipwb).setVisibility(editMode?View.VISIBLE:View.GONE);
        // The tag stores the bound position, which the listener reads back as the key for
        // checkedStates.
        checkBox.setTag(Integer.valueOf(position));
        // The listener is replaced before setChecked runs below, so the state restored for this
        // row goes through this row's listener and never touches the item a recycled checkbox held
        // before. Restoring true re-adds the item, and the contains check keeps it from being
        // duplicated.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int selectedId =Integer.parseInt(  buttonView.getTag().toString());
                if (isChecked) {
                    DebugLog2.logDebug("radiaoId==>" + selectedId);
                    checkedStates.put(selectedId,isChecked);
                    if(!selected.contains(music)){
                        selected.add(music);
                    }
                } else {
                    checkedStates.remove(Integer.valueOf(selectedId));
                    if(selected.contains(music)){
                        selected.remove(music);
                    }
                }
            }
        });
        if (checkedStates != null
                && checkedStates.containsKey(position)) {
            boolean flag = checkedStates.get(position);
            checkBox.setChecked(flag);
        } else {
            checkBox.setChecked(false);
        }
        holder.setOnClickListener(R.id.ifae, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position,music,v);
                }
            }
        });
        holder.setOnClickListener(R.id.ijqg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position,music,v);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<LocalMusic> listener){
        this.listener=listener;
    }

    /** Covers the presenter decoded, keyed by local path; this row layout draws none of them. */
    public void setBitmapCache(Map<String, Bitmap> bitmapCache){
        this.bitmapCache=bitmapCache;
    }
}
