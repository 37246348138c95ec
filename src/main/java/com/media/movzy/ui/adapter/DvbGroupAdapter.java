/*
 * Lists downloaded files by group in an expandable list, with a select mode in which each child
 * and each whole group can be ticked. Tick state lives in checkedStates, keyed first by group
 * position and then by child position. It is filled with false when the adapter is built, written
 * by the header and child check boxes, and read back by getCheckedItems and getCheckedFiles.
 * Check-box tags (the group position on headers, the file on children) let listeners left on
 * recycled views ignore the setChecked calls made while a view is rebound. setSelectMode and every
 * header tick change call notifyDataSetChanged, so all visible rows are redrawn from
 * checkedStates.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DvbGroupAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "Abuu";
    private Context context;
    private List<DownloadGroup> groups;//列表数据
    private OnItemClickListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildAt(groupPosition,childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    private boolean selectMode = false;//选择模式状态

    /**
     * Keys are positions, not items, so if the groups list is reordered or shrinks, ticks stay on
     * whatever now sits at those positions.
     */
    private Map<Integer, HashMap<Integer,Boolean>> checkedStates = new HashMap<Integer, HashMap<Integer,Boolean>>();//保存所有组内的选中状态

    /**
     * Expects groups and each non-null group's list to be non-null. A null group gets no entry,
     * which isChildChecked reads as unticked.
     */
    public DvbGroupAdapter(Context context, List<DownloadGroup> groups) {
        this.context = context;
        this.groups = groups;
        //初始化checkedStates
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) != null) {
                List<DownloadItem> datas = groups.get(i).getDvbList();
                HashMap<Integer,Boolean> data = new HashMap<Integer,Boolean>();//保存各组内子项选中状态
                for (int j = 0; j < datas.size(); j++) {
                    data.put(j, false);//初始化所有分组下子项为未选中
                }
                checkedStates.put(i, data);
            }
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Redraws every row, so check boxes and arrows switch visibility. Tick state is not cleared
     * here.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group, or a group with a null list, counts as having no children.
        return groups.get(groupPosition) == null || groups.get(groupPosition).getDvbList() == null
                ? 0 : groups.get(groupPosition).getDvbList().size();
    }

    public DownloadGroup getGroupAt(int groupPosition) {
        return groups.get(groupPosition);
    }

    public DownloadItem getChildAt(int groupPosition, final int childPosition) {
        return groups.get(groupPosition).getDvbList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, and hasStableIds returns true, so the list view treats a
        // position as its identity.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.t8icon_trigger, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleView = convertView.findViewById(R.id.inqp);
            groupViewHolder.checkBox = convertView.findViewById(R.id.ibfa);
            groupViewHolder.selectAllText = convertView.findViewById(R.id.iirh);
            // The select-all label is set to its default text only when a header is inflated.
            // Later binds change it only through the tick paths below.
            groupViewHolder.selectAllText.setText(LocalizedStrings.getInstance().getString(540));
            groupViewHolder.separator = convertView.findViewById(R.id.ihcq);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The first header hides its separator, so no divider appears above the top group.
        if(groupPosition == 0){
            groupViewHolder.separator.setVisibility(View.GONE);
        }
        else {
            groupViewHolder.separator.setVisibility(View.VISIBLE);
        }

        if (isExpanded) {
            groupViewHolder.titleView.setSelected(true);
        } else {
            groupViewHolder.titleView.setSelected(false);
        }

        final DownloadGroup dvbGroup = groups.get(groupPosition);
         int dvbCount = dvbGroup.getDvbList() == null ? 0 : dvbGroup.getDvbList().size();
        groupViewHolder.titleView.setText(String.format(LocalizedStrings.getInstance().getString(266),dvbGroup.getName(),dvbCount+""));
        groupViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isExpanded is the value passed to this bind. Because the title view takes
                    // the click, the listener decides what the tap does to the group.
                    listener.onGroupClick(isExpanded, dvbGroup, groupPosition, v);
                }
            }
        });

        // The tag is set before the setChecked calls below. On a recycled header such a call fires
        // the listener left from its previous group, which sees a tag that is not its own and
        // ignores the change.
        boolean recycled = !Integer.valueOf(groupPosition).equals(groupViewHolder.checkBox.getTag());
        groupViewHolder.checkBox.setTag(Integer.valueOf(groupPosition));//将分组位置添加为CheckBox的tag
        groupViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);//根据是否为选择模式显示/隐藏勾选框
        // Outside select mode the box is cleared. If it was ticked, this fires the listener still
        // attached, and when that listener belongs to this same group it writes false for all of
        // the group's children. Example: group 1 fully ticked, then setSelectMode(false) redraws
        // header 1 and clears group 1's ticks.
        if (!selectMode) {
            groupViewHolder.checkBox.setChecked(false);
        } else if (recycled) {
            // A header taken over from another group shows this group's own tick: ticked when all
            // of its children are.
            HashMap<Integer, Boolean> childStates = checkedStates.get(groupPosition);
            boolean allTicked = childStates != null && !childStates.isEmpty() && !childStates.containsValue(false);
            groupViewHolder.checkBox.setChecked(allTicked);
            groupViewHolder.selectAllText.setText(LocalizedStrings.getInstance().getString(allTicked ? 589 : 540));
        }

        final GroupViewHolder finalHolder = groupViewHolder;
        // Tapping the label flips the box, and the check-change listener below then stores the new
        // state for the whole group.
        groupViewHolder.selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
            }
        });

        //checkbox监听
        groupViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //由于checkbox的tag里已经记录了组位置，可以根据组位置来做操作
                if (Integer.parseInt(buttonView.getTag().toString()) == groupPosition) {
                    // The group's whole map is replaced, sized by the group's current list.
                    // Example: a group with 3 items ends up with {0:true, 1:true, 2:true}.
                    if (isChecked) {
                        HashMap<Integer,Boolean> childStates = new HashMap<Integer, Boolean>();

                        if (dvbGroup != null && dvbGroup.getDvbList() != null){
                            for (int i = 0; i < dvbGroup.getDvbList().size(); i++) {
                                childStates.put(i, true);
                            }
                        }

                        checkedStates.put(groupPosition, childStates);//将新组的子项状态保存到checkedStates中
                        finalHolder.selectAllText.setText(LocalizedStrings.getInstance().getString(589));
                    } else {
                        HashMap<Integer,Boolean> childStates = new HashMap<Integer, Boolean>();
                        if (dvbGroup != null && dvbGroup.getDvbList() != null){
                            for (int i = 0; i < dvbGroup.getDvbList().size(); i++) {
                                childStates.put(i, false);
                            }
                        }
                        finalHolder.selectAllText.setText(LocalizedStrings.getInstance().getString(540));
                        checkedStates.put(groupPosition, childStates);//将新组的子项状态保存到checkedStates中
                    }
                    // Redraws the child rows, so their boxes are set from the states just written.
                    notifyDataSetChanged();//更新列表
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d17fetched_hateful, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.placeholderIcon = convertView.findViewById(R.id.ihou);
            childViewHolder.thumbnail = convertView.findViewById(R.id.iefc);
            childViewHolder.titleView = convertView.findViewById(R.id.iibl);
            childViewHolder.infoView = convertView.findViewById(R.id.iabo);
            childViewHolder.checkBox = convertView.findViewById(R.id.ibkn);
            childViewHolder.arrowIcon = convertView.findViewById(R.id.ifwp);
            childViewHolder.rowView = convertView.findViewById(R.id.ieba);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final DownloadGroup dvbGroup = groups.get(groupPosition);
        final DownloadItem fileItem = groups.get(groupPosition).getDvbList().get(childPosition);
        // The address is used as a file path, and the row's content depends on whether that file
        // exists.
        final File file = new File(fileItem.getAddress());
        // A file that no longer exists shows its stored name alone, with no thumbnail, details, tick
        // or tap, so a recycled row keeps nothing of the child it showed before.
        if (!file.exists()) {
            childViewHolder.placeholderIcon.setVisibility(View.VISIBLE);
            childViewHolder.thumbnail.setVisibility(View.GONE);
            childViewHolder.titleView.setText(fileItem.getFileName());
            childViewHolder.infoView.setText("");
            childViewHolder.checkBox.setOnCheckedChangeListener(null);
            childViewHolder.checkBox.setVisibility(View.GONE);
            childViewHolder.rowView.setOnClickListener(null);
            return convertView;
        }
        // Size and modification time are read only once the file is known to exist.
        final long fileSize = file.length();
        final long fileTime = file.lastModified();

        // The thumbnail is hqdefault.jpg in the file's own directory.
        final File picFile = new File(file.getParent()+"/hqdefault.jpg");
        childViewHolder.placeholderIcon.setVisibility(View.GONE);
        childViewHolder.thumbnail.setVisibility(View.VISIBLE);
        ImageLoader.loadFile(context,childViewHolder.thumbnail, picFile);

        String name = fileItem.getFileName();

        // With no stored name, the file name is used, keeping only the text after "=ytb" when any
        // follows it. Example: "clip=ytbSong.mp4" becomes "Song.mp4".
        if(TextUtils.isEmpty(name)){
            name = file.getName() ;
            if (name.contains("=ytb")) {
                int startIndex = name.indexOf("=ytb")+4;
                if(name.length() > startIndex){
                    name = name.substring(startIndex, name.length());
                }
            }
        }

        // The extension is removed from whichever name was chosen. Example: "Song.mp4" becomes
        // "Song", and a name without a dot is kept whole.
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex >= 0) {
            name = name.substring(0,dotIndex);
        }
        childViewHolder.titleView.setText(""+name);

        childViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        childViewHolder.arrowIcon.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        // The tag is set before setChecked below, while the listener from the row's previous bind
        // is still attached. That listener compares its own file against this new tag, finds no
        // match and does not write the sync back into checkedStates.
        childViewHolder.checkBox.setTag(file);//以文件来标记选中状态

        if (selectMode) {//编辑模式同步checkbox选中状态显示
            // Only select mode copies the stored tick into the box. Outside it the box is hidden
            // and keeps whatever state it had.
            boolean isChecked = isChildChecked(groupPosition, childPosition);

            childViewHolder.checkBox.setChecked(isChecked);

            DebugLog2.logDebug(TAG + "===" + "croup=" + groupPosition + "==child==" + childPosition + "==choose=" + isChildChecked(groupPosition, childPosition));
        }
        //子项中checkbox监听
        childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //由于checkbox的tag里已经记录了子项文件，可以根据子项文件来做操作
                if (file.equals(buttonView.getTag())) {
                    setChildChecked(groupPosition, childPosition, isChecked);
                }
            }
        });

        String size = FileUtil.formatSize(context,fileSize);
        // The type is the text after the last dot, in upper case. Example: "a.mp4" gives "MP4".
        // With no dot, endIndex is -1 and the whole file name is used.
        int endIndex = file.getName().lastIndexOf(".");
        String type = file.getName().substring(endIndex+1,file.getName().length()).toUpperCase();
        // A type equal to localized string 640 (ignoring case) is shown as string 666 instead.
        if(type.equalsIgnoreCase(LocalizedStrings.getInstance().getString(640))){
            type = LocalizedStrings.getInstance().getString(666);
        }
        String time = DateFormatter.formatDate(fileTime);
        childViewHolder.infoView.setText(String.format(LocalizedStrings.getInstance().getString(320),size,type,time));

        final  ChildViewHolder finalHolder = childViewHolder;
        // In select mode a row tap toggles the box, so the listener above stores the change;
        // otherwise it goes to the child click listener.
        childViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
                } else if (listener != null) {
                    listener.onChildClick(dvbGroup, fileItem, groupPosition, childPosition, v);
                }
            }
        });


        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 判断某个子项是否为选中状态
     */
    private boolean isChildChecked(int groupPosition, int childPosition) {
        //先找到组
        if (checkedStates.containsKey(groupPosition)) {
            HashMap<Integer,Boolean> datas = checkedStates.get(groupPosition);
            //再找到子项
            if (datas.containsKey(childPosition)) {
                return datas.get(childPosition);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置子项中某个选项的选中状态
     */
    private void setChildChecked(int groupPosition, int childPosition, boolean isChecked) {
        //先找到组
        if (checkedStates.containsKey(groupPosition)) {
            HashMap<Integer,Boolean> datas = checkedStates.get(groupPosition);
            //再找到子项
            datas.put(childPosition, isChecked);//修改状态值
            checkedStates.put(groupPosition, datas);//更新值
            DebugLog2.logDebug(TAG+"===" + "croup=" + groupPosition + "==child==" + childPosition + "=have=choose=" + isChecked);
        } else {
            HashMap<Integer,Boolean> data = new HashMap<Integer,Boolean>();
            data.put(childPosition, isChecked);//修改状态值
            checkedStates.put(groupPosition, data);//更新值
            DebugLog2.logDebug(TAG+"===" + "croup=" + groupPosition + "==child==" + childPosition + "=no=choose=" + isChecked);
        }
    }

    /**
     * 获取包含所有组内子项选中状态的Map
     */
    public Map<Integer, HashMap<Integer,Boolean>> getCheckedStates() {
        // Returns the adapter's own map, not a copy, so changes made by the caller also change
        // what rows show and what getCheckedItems returns.
        return checkedStates;
    }

    /**
     * 获取所有选中的item（全部设置为选中状态的有效）
     *
     * @return 选中的item
     */
    public List<DownloadItem> getCheckedItems() {
        List<DownloadItem> checkedItem = null;
        if (checkedStates != null) {
            checkedItem = new ArrayList<>();
            for (int groupPosition : checkedStates.keySet()) {//遍历所有组
                HashMap<Integer,Boolean> childStates = checkedStates.get(groupPosition);//这个组的子项
                if (childStates != null) {
                    for (int childPosition : childStates.keySet()) {//遍历所有子项
                        if (childStates.get(childPosition)) {//如果这个子项是选中状态
                            // Positions past the current group or list sizes are skipped, so
                            // leftover ticks for removed rows add nothing.
                            if (groups != null && groups.size() > groupPosition) {
                                DownloadGroup dvbGroup = groups.get(groupPosition);
                                if (dvbGroup != null){
                                    List<DownloadItem> data = dvbGroup.getDvbList();
                                    if (data != null && data.size() > childPosition) {
                                        checkedItem.add(data.get(childPosition));//找到这个子项并添加到选中item列表
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return checkedItem;
    }

    /**
     * 获取所有选中的文件（全部设置为选中状态的有效）
     *
     * @return 选中的文件
     */
    public List<File> getCheckedFiles() {
        List<File> checkedItem = null;
        if (checkedStates != null) {
            checkedItem = new ArrayList<>();
            for (int groupPosition : checkedStates.keySet()) {//遍历所有组
                HashMap<Integer,Boolean> childStates = checkedStates.get(groupPosition);//这个组的子项
                if (childStates != null) {
                    for (int childPosition : childStates.keySet()) {//遍历所有子项
                        if (childStates.get(childPosition)) {//如果这个子项是选中状态
                            if (groups != null && groups.size() > groupPosition) {
                                DownloadGroup dvbGroup = groups.get(groupPosition);
                                if (dvbGroup != null){
                                    List<DownloadItem> data = dvbGroup.getDvbList();
                                    if (data != null && data.size() > childPosition) {
                                        DownloadItem track = data.get(childPosition);
                                        File file = new File(track.getAddress());
                                        checkedItem.add(file);//找到这个子项并添加到选中文件列表
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return checkedItem;
    }

    /**
     * Writes false for every child of every non-null group. It does not redraw, so the caller
     * calls notifyDataSetChanged to update visible boxes. Entries for positions at or beyond the
     * current group count are left in place, and the getters' bounds checks skip them.
     */
    public void resetCheckedStates() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    List<DownloadItem> datas = groups.get(i).getDvbList();
                    HashMap<Integer,Boolean> data = new HashMap<Integer,Boolean>();//保存各组内子项选中状态
                    if (datas != null) {
                        for (int j = 0; j < datas.size(); j++) {
                            data.put(j, false);//初始化所有分组下子项为未选中
                        }
                    }
                    checkedStates.put(i, data);
                }
            }
        } else {
            checkedStates.clear();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * onChildClick fires only outside select mode, and onGroupClick fires on a tap on a header's
     * title.
     */
    public interface OnItemClickListener {
        void onChildClick(DownloadGroup groups, DownloadItem child,int childGroupPosition, int childPosition, View view);

        void onGroupClick(boolean isExpanded, DownloadGroup groups, int childGroupPosition,View view);
    }

    public static class GroupViewHolder {
        TextView titleView;
        CheckBox checkBox;
        TextView selectAllText;
        View separator;
    }

    /**
     * Caches the child row's views. rowView is the area whose tap either toggles the box or opens
     * the child.
     */
    public static class ChildViewHolder {
        ImageView placeholderIcon;
        ImageView thumbnail;
        TextView titleView;
        TextView infoView;
        CheckBox checkBox;
        ImageView arrowIcon;
        View rowView;
    }

}
