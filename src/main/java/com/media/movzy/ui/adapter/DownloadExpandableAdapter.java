/*
 * Backs an expandable list of download groups, where each group header shows its name and child
 * count and each child row draws either a finished file (status 8) or a download still in
 * progress. Edit-mode selection lives in checkedMap, keyed by group index and then child index.
 * The constructor or resetCheckedMap fills it, the header and row checkboxes change it, and
 * getCheckedFiles reads it back as files. Taps go to an OnItemActionListener set through
 * setOnItemActionListener, while download rows can also start, stop or requeue a download
 * themselves through DownloadFileService or DownloadManager2. While a bound item has status 2,
 * refreshProgress reposts itself on the handler every two seconds to update that row.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The adapter's own list, filled with the caller's items, so a later clear or add on the
     * caller's list does not change it; setGroups replaces its contents.
     */
    private List<DownloadGroup> groups = new ArrayList<>();
    private OnItemActionListener listener;
    private boolean editMode = false;

    /**
     * Selection is stored by position, not by item: after setGroups reorders or resizes the lists,
     * old marks apply to whatever item now sits at that index until resetCheckedMap rebuilds the
     * map.
     */
    private Map<Integer, HashMap<Integer, Boolean>> checkedMap = new HashMap<>();

    public static final String TAG = "Abuu";

    /**
     * For each non-null group, every child starts unchecked; for example, groups with 3 and 0
     * children give {0:{0:false,1:false,2:false}, 1:{}}. A null group gets no entry, and
     * isChildChecked then reports false for it.
     */
    public DownloadExpandableAdapter(Context c, List<DownloadGroup> groups) {
        this.context = c;
        this.groups.addAll(groups);

        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i) != null) {
                List<DownloadItem> dvbList = this.groups.get(i).getDvbList();
                HashMap<Integer, Boolean> checked = new HashMap<>();
                if (dvbList != null) {
                    for (int j = 0; j < dvbList.size(); j++) {
                        checked.put(j, false);
                    }
                }
                checkedMap.put(i, checked);
            }

        }

    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Redraws so that headers and rows swap checkbox and arrow visibility; the checked state in
     * checkedMap is kept across the switch.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Neither calls notifyDataSetChanged nor rebuilds checkedMap, so the caller has to refresh the
     * list and call resetCheckedMap if positions change.
     */
    public void setGroups(List<DownloadGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a group with a null child list counts as having no children, so
        // getChildView is not asked for rows in it.
        if (groups.get(groupPosition) == null) {
            return 0;
        } else if (groups.get(groupPosition).getDvbList() == null) {
            return 0;
        } else {
            return groups.get(groupPosition).getDvbList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Only the upper bound is checked: an index at or past the end gives null, so callers such as
     * the click handlers must accept a null group.
     */
    public DownloadGroup getGroupItem(int groupPosition) {
        if (groups != null && groups.size() > groupPosition) {
            return groups.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Returns null when the group index or child index is past the end of its list, which can
     * happen when a click arrives after the data has shrunk.
     */
    public DownloadItem getChildItem(int groupPosition, int childPosition) {
        if (groups != null && groups.size() > groupPosition &&
                groups.get(groupPosition).getDvbList() != null
                && groups.get(groupPosition).getDvbList().size() > childPosition) {
            return groups.get(groupPosition).getDvbList().get(childPosition);
        } else {
            return null;
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child's id is the same number in every group and changes
        // whenever items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the header's views in the row's tag so recycled headers skip findViewById.
     */
    public static class GroupViewHolder {
        TextView titleText;
        TextView hintText;
        LinearLayout expandArea;
        CheckBox selectAll;
        View divider;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // The hint text is set only when a header is inflated, because it is the same for every
        // group and survives recycling.
        GroupViewHolder viewHoolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.y25despairs_back, parent, false);
            viewHoolder = new GroupViewHolder();
            viewHoolder.titleText = convertView.findViewById(R.id.inqp);
            viewHoolder.hintText = convertView.findViewById(R.id.ipen);
            viewHoolder.hintText.setText(LocalizedStrings.getInstance().getString(653));
            viewHoolder.selectAll = convertView.findViewById(R.id.ibfa);
            viewHoolder.divider = convertView.findViewById(R.id.ihcq);
            viewHoolder.expandArea = convertView.findViewById(R.id.irrf);
            convertView.setTag(viewHoolder);
        } else {
            viewHoolder = (GroupViewHolder) convertView.getTag();
        }

        // The first group has no divider above it, so the list starts without a separator line.
        if (groupPosition == 0) {
            viewHoolder.divider.setVisibility(View.GONE);
        } else {
            viewHoolder.divider.setVisibility(View.VISIBLE);
        }

        // The title's selected state follows expansion, which lets the layout style an open group
        // differently.
        if (isExpanded) {
            viewHoolder.titleText.setSelected(true);
        } else {
            viewHoolder.titleText.setSelected(false);
        }

        // Unlike getChildrenCount, this reads the group with no null check, so a null group here
        // throws.
        final DownloadGroup groupItem = groups.get(groupPosition);
        int childCount = groupItem.getDvbList() == null ? 0 : groupItem.getDvbList().size();

        // A group whose name equals localized string 138 never shows the expand area, even
        // when it has children. Headers with no children hide the expand area.
        if (childCount > 0 && !groupItem.getName().equals(LocalizedStrings.getInstance().getString(138))) {
            viewHoolder.expandArea.setVisibility(View.VISIBLE);
            // The listener captures isExpanded from this bind; each redraw after a toggle binds a
            // new listener with the current value.
            viewHoolder.expandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupToggle(isExpanded, groupItem, groupPosition, view);
                    }
                }
            });
        } else {
            viewHoolder.expandArea.setVisibility(View.GONE);
        }

        // Passes the name and the child count as a string into format 266; a group "Videos" with 4
        // children passes "Videos" and "4".
        viewHoolder.titleText.setText(String.format(LocalizedStrings.getInstance().getString(266), groupItem.getName(), childCount + ""));

        viewHoolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGroupToggle(isExpanded, groupItem, groupPosition, view);
                }
            }
        });

        // The listener set below compares this tag with its own group. The old listener is
        // detached before setChecked, so a reset on a recycled header reaches no listener.
        viewHoolder.selectAll.setTag(groupPosition);

        viewHoolder.selectAll.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Leaving edit mode clears the header checkbox; in edit mode it shows whether every child
        // is checked. Child checked state in checkedMap is not cleared here.
        boolean allChecked = editMode && childCount > 0;
        for (int j = 0; j < childCount; j++) {
            allChecked &= isChildChecked(groupPosition, j);
        }
        viewHoolder.selectAll.setOnCheckedChangeListener(null);
        viewHoolder.selectAll.setChecked(allChecked);

        viewHoolder.selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only if the checkbox is still tagged with this group, so a stale listener
                // on a recycled header changes nothing.
                if (Integer.parseInt(buttonView.getTag().toString()) == groupPosition) {
                    if (isChecked) {
                        // Checking or unchecking the header replaces the group's whole inner map,
                        // so unchecking it clears every child, even children that were checked one
                        // by one before; the redraw then shows the new state on each row.
                        HashMap<Integer, Boolean> checked = new HashMap<>();
                        if (groupItem != null && groupItem.getDvbList() != null) {
                            for (int j = 0; j < groupItem.getDvbList().size(); j++) {
                                checked.put(j, true);
                            }
                        }
                        checkedMap.put(groupPosition, checked);
                    } else {
                        HashMap<Integer, Boolean> checked = new HashMap<>();
                        if (groupItem != null && groupItem.getDvbList() != null) {
                            for (int j = 0; j < groupItem.getDvbList().size(); j++) {
                                checked.put(j, false);
                            }
                        }
                        checkedMap.put(groupPosition, checked);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the views of two layouts that share one row; getChildView shows one and hides the
     * other according to the item's status.
     */
    public static class ChildViewHolder {

        //disc layout
        LinearLayout completedLayout;
        ImageView thumbnail;
        ImageView cover;
        TextView readMark;
        TextView nameText;
        TextView infoText;

        RelativeLayout itemLayout;
        CheckBox checkBox;
        ImageView arrow;

        //download layout
        LinearLayout downloadingLayout;
        ImageView statusIcon;
        ImageView downloadCover;
        TextView downloadName;
        TextView statusText;
        TextView progressText;
        ProgressBar progressBar;
        RelativeLayout actionLayout;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call rebinds every listener on the row, because recycled views keep the listeners
        // of whatever item they showed before.
        View itemView = null;
        final ChildViewHolder viewHolder;
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.p19creative_header, parent, false);
            viewHolder = new ChildViewHolder();

            //disc layout
            viewHolder.completedLayout = itemView.findViewById(R.id.iavn);
            viewHolder.thumbnail = itemView.findViewById(R.id.ihou);
            viewHolder.cover = itemView.findViewById(R.id.iefc);
            viewHolder.readMark = itemView.findViewById(R.id.ipay);
            viewHolder.nameText = itemView.findViewById(R.id.iibl);
            viewHolder.infoText = itemView.findViewById(R.id.iabo);
            viewHolder.itemLayout = itemView.findViewById(R.id.iqqo);
            viewHolder.checkBox = itemView.findViewById(R.id.ibkn);
            viewHolder.arrow = itemView.findViewById(R.id.ifwp);
            //download layout
            viewHolder.downloadingLayout = itemView.findViewById(R.id.iglz);
            viewHolder.statusIcon = itemView.findViewById(R.id.ijgp);
            viewHolder.downloadCover = itemView.findViewById(R.id.iojp);
            viewHolder.downloadName = itemView.findViewById(R.id.ilca);
            viewHolder.statusText = itemView.findViewById(R.id.ioie);
            viewHolder.progressText = itemView.findViewById(R.id.iaek);
            viewHolder.progressBar = itemView.findViewById(R.id.ihev);
            viewHolder.actionLayout = itemView.findViewById(R.id.ipbx);
            itemView.findViewById(R.id.iqnq).setVisibility(View.GONE); // the row layout's delete word belongs to DownloadListAdapter
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
            itemView = convertView;
        }

        final DownloadGroup groupItem = groups.get(groupPosition);
        // Reads the item with no null checks; getChildrenCount has already limited childPosition
        // to the size of this list.
        final DownloadItem item = groups.get(groupPosition).getDvbList().get(childPosition);
        // Status 8 selects the finished-file layout; every other status uses the downloading
        // layout.
        if (item.getDownStatus() == 8) {
            viewHolder.completedLayout.setVisibility(View.VISIBLE);
            viewHolder.downloadingLayout.setVisibility(View.GONE);

            // Size and date come from the disk on each bind; if the file is missing, File.length
            // and File.lastModified both return 0.
            final File file = new File(item.getAddress());
            final long filesize = file.length();
            final long modifiedDate = file.lastModified();
            // The cover is expected as hqdefault.jpg in the same folder as the media file.
            final File thumbFile = new File(file.getParent() + "/hqdefault.jpg");

            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.cover.setVisibility(View.VISIBLE);

            ImageLoader.loadFile(context, viewHolder.cover, thumbFile);

            if (item.isRead()) {
                viewHolder.readMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.readMark.setVisibility(View.GONE);
            }

            // With no stored name, the file name is used, cut after the "=ytb" marker: "abc=ytbMy
            // Song.mp4" finds the marker at 3, cuts from 7 and gives "My Song.mp4", which the next
            // step turns into "My Song". If the marker ends the name, the name is kept whole.
            String fileName = item.getFileName();
            if (TextUtils.isEmpty(item.getFileName())) {
                fileName = file.getName();
                if (fileName.contains("=ytb")) {
                    int index = fileName.indexOf("=ytb");
                    index = index + 4;
                    if (fileName.length() > index) {
                        fileName = fileName.substring(index, fileName.length());
                    }
                }
            }
            // The extension is stripped from stored names as well as from names taken from the
            // file.
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex != -1) {
                fileName = fileName.substring(0, dotIndex);
            }
            viewHolder.nameText.setText(fileName + "");
            viewHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.arrow.setVisibility(editMode ? View.GONE : View.VISIBLE);

            // The tag is set before setChecked while the previous bind's listener is still
            // attached; that listener compares its own File with the new tag, sees a different
            // path and ignores the change.
            viewHolder.checkBox.setTag(file);
            // Outside edit mode the checkbox is hidden and its state is not refreshed.
            if (editMode) {
                viewHolder.checkBox.setChecked(isChildChecked(groupPosition, childPosition));
                DebugLog2.logDebug(TAG+"===croup="+groupPosition+"==child=="+childPosition+"==choose="+isChildChecked(groupPosition, childPosition));
            }

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // setChildChecked does not call notifyDataSetChanged, so the group's
                    // select-all box keeps its old state until the next redraw.
                    if (file.equals(buttonView.getTag())) {

                        setChildChecked(groupPosition, childPosition, isChecked);
                    }
                }
            });

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // In edit mode a tap on the row flips the checkbox, which runs the listener
                    // above and so updates checkedMap.
                    if (editMode) {
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    } else {
                        // Group and child are looked up again at click time, so the listener can
                        // receive null if the lists shrank after this bind.
                        if (listener != null && groups != null && groups.size() > groupPosition) {
                            listener.onChildItemClick(getGroupItem(groupPosition), getChildItem(groupPosition, childPosition),
                                    groupPosition, childPosition, view);
                        }
                    }
                }
            });

            String sizeText = FileUtil.formatFileSize(context, filesize);
            // The type is the text after the last dot in upper case: "clip.mp4" gives "MP4". With
            // no dot the index is -1, so the whole name is used.
            int i = file.getName().lastIndexOf(".");
            String type = file.getName().substring(i + 1, file.getName().length()).toUpperCase();
            String dateText = DateFormatter.formatDate(modifiedDate);
            viewHolder.infoText.setText(String.format(LocalizedStrings.getInstance().getString(320),
                    sizeText, type, dateText));
        } else {

            viewHolder.completedLayout.setVisibility(View.GONE);
            viewHolder.downloadingLayout.setVisibility(View.VISIBLE);

            viewHolder.downloadName.setText(item.getFileName());

            viewHolder.progressBar.setTag(item.getYoutubeId());
            if (viewHolder.progressBar.getTag().toString() == item.getYoutubeId()) {
                viewHolder.progressBar.setProgress(item.getProgress());
            }

            // The byte counts are formatted here for the first drawing; refreshProgress redraws
            // them later for items that keep polling.
            long byteDowned = item.getByte_downed();
            long bytesTotal = item.getBytes_total();

            String downedSize = FileUtil.formatFileSize(context, byteDowned);
            String totalSize = FileUtil.formatFileSize(context, bytesTotal);

            viewHolder.progressText.setTag(item.getYoutubeId());
            if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                viewHolder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277), downedSize, totalSize));
            }

            // The address may be a Uri, so its path is taken first; the cover file is looked for
            // next to the media file only if that file exists. Otherwise the loader gets a File
            // with no path.
            String address = "";
            if (!TextUtils.isEmpty(item.getAddress())) {
                Uri uri = Uri.parse(item.getAddress() + "");
                String path = uri.getPath();
                File mediaFile = new File(path);
                if (mediaFile.exists()) {
                    File parentFile = mediaFile.getParentFile();
                    address = parentFile.getAbsolutePath() + "/hqdefault.jpg";
                }
            }

            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.downloadCover.setVisibility(View.VISIBLE);
            ImageLoader.loadFile(context, viewHolder.downloadCover, new File(address));

            // The action area sends items looked up again by position to the listener, the same
            // way the row tap does on finished rows.
            viewHolder.actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChildActionClick(getGroupItem(groupPosition), getChildItem(groupPosition, childPosition),
                                groupPosition, childPosition, view);
                    }
                }
            });

            // Type 3 items start or stop through the service. Type 5 items are queued again.
            // Other types do nothing on tap.
            viewHolder.downloadingLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (item.type == 3) {
                        toggleDownload(item);
                    } else if (item.type == 5) {
                        DownloadManager2.getInstance().requeueDownload(context, item);
                    }
                }
            });

            // Items with videofrom other than 2 and type 1 or 5 get fixed text with the progress
            // hidden. Videofrom 2 or type 3 go by downStatus. Any other mix leaves the status and
            // progress text as the recycled view had them.
            if (item.getVideofrom() != 2 && item.type == 1) {
                viewHolder.statusText.setTag(item.getYoutubeId());
                if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                    viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(481));
                }

                viewHolder.progressText.setTag(item.getYoutubeId());
                if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                    viewHolder.progressText.setVisibility(View.GONE);
                }
            } else if (item.getVideofrom() != 2 && item.type == 5) {
                viewHolder.statusText.setTag(item.getYoutubeId());
                if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                    viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(33));
                }

                viewHolder.progressText.setTag(item.getYoutubeId());
                if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                    viewHolder.progressText.setVisibility(View.GONE);
                }


            } else if (item.getVideofrom() == 2 || item.type == 3) {
                // Only the status tag is set here; the progress tag was already set from the same
                // id above.
                viewHolder.statusText.setTag(item.getYoutubeId());

                // Status 2 shows string 18 followed by "..." and starts refreshProgress, which
                // keeps reposting while the status stays 2. Status 1 also calls it, but for that
                // status refreshProgress runs once and does not repost.
                if (item.getDownStatus() == 2) {
                    if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                        String progressName = LocalizedStrings.getInstance().getString(18) + "...";
                        viewHolder.statusText.setText(progressName);
                    }

                    if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.progressText.setVisibility(View.VISIBLE);
                    }
                    refreshProgress(context, viewHolder, item);
                } else if (item.getDownStatus() == 8) {
                    if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(245));
                    }

                    if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.progressText.setVisibility(View.VISIBLE);
                    }

                } else if (item.getDownStatus() == 1) {
                    if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(481));
                    }
                    if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.progressText.setVisibility(View.GONE);
                    }

                    refreshProgress(context, viewHolder, item);
                } else if (item.getDownStatus() == 16
                        || item.getDownStatus() == 700) {
                    if (viewHolder.statusText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(39));
                    }
                    if (viewHolder.progressText.getTag().toString() == item.getYoutubeId()) {
                        viewHolder.progressText.setVisibility(View.GONE);
                    }

                }

            }

        }

        return itemView;
    }

    /**
     * Created with no arguments, so it posts to the Looper of the thread that builds the adapter;
     * every refreshProgress repost runs there.
     */
    public Handler handler = new Handler();

    /**
     * Scans every group for items with the same youtubeId as item and updates the given holder
     * from each match. The bytes and progress come from the match, while the status branches read
     * item's status. Each call made for a status-2 item starts its own chain of reposts, so every
     * new bind of such a row adds another chain.
     */
    public void refreshProgress(final Context context, final ChildViewHolder viewHolder, final DownloadItem item) {

        for (int i = 0; i < groups.size(); i++) {
            DownloadGroup group = groups.get(i);
            if (group.getDvbList() != null && group.getDvbList().size() > 0) {
                for (int j = 0; j < group.getDvbList().size(); j++) {
                    final DownloadItem listedItem = group.getDvbList().get(j);

                    if (listedItem.getYoutubeId() != null && listedItem.getYoutubeId().equals(item.getYoutubeId())) {

                        long byteDowned = listedItem.getByte_downed();
                        long bytesTotal = listedItem.getBytes_total();

                        String downedSize = FileUtil.formatFileSize(context, byteDowned);
                        String totalSize = FileUtil.formatFileSize(context, bytesTotal);

                        // The text is rewritten only when the pair differs from the pair shown for
                        // zero bytes; with 0 of 0, an earlier nonzero reading stays on screen
                        // instead of being reset.
                        if (viewHolder.progressText.getTag().toString() == listedItem.getYoutubeId()) {
                            String format = String.format(LocalizedStrings.getInstance().getString(277), downedSize, totalSize);

                            String zeroSize = FileUtil.formatFileSize(context, 0L);
                            String format1 = String.format(LocalizedStrings.getInstance().getString(277), zeroSize, zeroSize);
                            if (!format.equals(format1)) {
                                viewHolder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277), downedSize, totalSize));
                            }
                        }

                        if (item.getDownStatus() == 2) {
                            if (viewHolder.statusText.getTag().toString() == listedItem.getYoutubeId()) {
                                String progressName = LocalizedStrings.getInstance().getString(18) + "...";
                                viewHolder.statusText.setText(progressName);
                            }

                            if (viewHolder.progressText.getTag().toString() == listedItem.getYoutubeId()) {
                                viewHolder.progressText.setVisibility(View.VISIBLE);
                            }
                        } else if (item.getDownStatus() == 8) {
                            // Redraws the whole list, so getChildView switches this row to the
                            // finished-file layout.
                            notifyDataSetChanged();
                        } else if (item.getDownStatus() == 1) {
                            if (viewHolder.statusText.getTag().toString() == listedItem.getYoutubeId()) {
                                viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(481));
                            }
                            if (viewHolder.progressText.getTag().toString() == listedItem.getYoutubeId()) {
                                viewHolder.progressText.setVisibility(View.GONE);
                            }

                        } else if (item.getDownStatus() == 16
                                || item.getDownStatus() == 700) {
                            if (viewHolder.statusText.getTag().toString() == listedItem.getYoutubeId()) {
                                viewHolder.statusText.setText(LocalizedStrings.getInstance().getString(39));
                            }
                            if (viewHolder.progressText.getTag().toString() == listedItem.getYoutubeId()) {
                                viewHolder.progressText.setVisibility(View.GONE);
                            }

                        }

                        if (viewHolder.progressBar.getTag().toString() == listedItem.getYoutubeId()) {
                            // The progress bar only moves forward: a reading lower than the one
                            // shown is ignored.
                            if (viewHolder.progressBar.getProgress() <= listedItem.getProgress()) {
                                viewHolder.progressBar.setProgress(listedItem.getProgress());
                            }
                            // keep polling while the item is downloading
                            if (item.getDownStatus() == 2) {
                                // The delay is 2 * 1000 = 2000 ms; the chain ends once item's
                                // status is no longer 2 or the bar's tag no longer matches this
                                // id.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress(context, viewHolder, item);
                                    }
                                }, 2 * 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds the payload sent to the service; the path comes from getAddress2, not from the
     * address used for display and for getCheckedFiles.
     */
    public FileInfo toFileInfo(DownloadItem item) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = item.downStatus;
        fileInfo.name = item.fileName;
        fileInfo.url = item.downUrl;
        fileInfo.youtubeId = item.getYoutubeId();
        fileInfo.path = item.getAddress2();
        return fileInfo;
    }

    /**
     * Status 300 is sent as 300 and any other status is sent as 1; in both cases the local item
     * becomes status 1 and the list is redrawn. For example, an item at status 2 sends status 1.
     */
    public void toggleDownload(DownloadItem item) {
        FileInfo mFileInfo = toFileInfo(item);
        if (mFileInfo.status != 300) {
            mFileInfo.status = 1;
            item.downStatus = 1;
            sendServiceIntent("STOP_OR_START", mFileInfo);
        } else {
            mFileInfo.status = 300;
            sendServiceIntent("STOP_OR_START", mFileInfo);

            item.downStatus = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * From API 26 (O) the service has to be started with startForegroundService, which Android
     * requires to be followed soon by startForeground inside the service.
     */
    private void sendServiceIntent(String action, FileInfo fileInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sends a plain service intent with the action and the downloadType extra shown; no FileInfo
     * is attached.
     */
    public void startAllDownloads() {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * A null listener is allowed; each click path checks for null before calling it.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when the group has no entry or the child index has no entry, such as a group
     * that was null when the map was built.
     */
    private boolean isChildChecked(int group, int child) {
        if (checkedMap.containsKey(group)) {
            HashMap<Integer, Boolean> temp = checkedMap.get(group);
            if (temp.containsKey(child)) {
                return temp.get(child);
            }
            return false;
        }
        return false;
    }

    /**
     * Creates the group's inner map on first use; it does not redraw, so callers that need the
     * header refreshed must notify.
     */
    private void setChildChecked(int group, int child, boolean checked) {
        if (checkedMap.containsKey(group)) {
            HashMap<Integer, Boolean> temp = checkedMap.get(group);
            temp.put(child, checked);
            checkedMap.put(group, temp);
            DebugLog2.logDebug(TAG+"===croup="+group+"==child=="+child+"=have=choose="+checked);
        } else {
            HashMap<Integer, Boolean> temp = new HashMap<>();
            temp.put(child, checked);
            checkedMap.put(group, temp);
            DebugLog2.logDebug(TAG+"===croup="+group+"==child=="+child+"=no=choose="+checked);
        }
    }

    /**
     * Returns the live map, so changes made by the caller change what the adapter shows and what
     * getCheckedFiles returns.
     */
    public Map<Integer, HashMap<Integer, Boolean>> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Walks every true entry and keeps only positions that still exist and have a non-empty
     * address; for example, {0:{1:true,2:false}} with child 1 at "/a/b.mp4" gives
     * [File("/a/b.mp4")]. The order follows HashMap iteration, not list order.
     */
    public List<File> getCheckedFiles() {
        if (checkedMap != null) {
            List<File> result = new ArrayList<>();
            Iterator<Integer> itGroup = checkedMap.keySet().iterator();
            while (itGroup.hasNext()) {
                int group = itGroup.next();
                HashMap<Integer, Boolean> tempMap = checkedMap.get(group);
                if (tempMap != null) {
                    Iterator<Integer> itChild = tempMap.keySet().iterator();
                    while (itChild.hasNext()) {
                        int child = itChild.next();
                        if (tempMap.get(child)) {
                            if (groups != null && groups.size() > group) {
                                DownloadGroup groupData = groups.get(group);
                                if (groupData != null && groupData.getDvbList() != null &&
                                        groupData.getDvbList().size() > child) {
                                    if (groupData.getDvbList().get(child).address != null
                                            && !TextUtils.isEmpty(groupData.getDvbList().get(child).address)) {
                                        result.add(new File(groupData.getDvbList().get(child).address));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * onGroupToggle comes from the header title or its expand area, with the expansion state from
     * that bind; onChildActionClick comes from the action area of a downloading row;
     * onChildItemClick comes from a tap on a finished row outside edit mode.
     */
    public interface OnItemActionListener {
        void onGroupToggle(boolean expand, DownloadGroup groupItem, int groupIndex, View view);

        void onChildActionClick(DownloadGroup groupItem, DownloadItem childItem, int groupIndex, int childIndex, View view);

        void onChildItemClick(DownloadGroup groupItem, DownloadItem childItem, int groupIndex, int childIndex, View view);
    }

    /**
     * Sets every child of each current group to false, so positions line up with the current
     * lists; entries for group indexes past the current count stay in the map, and getCheckedFiles
     * skips them.
     */
    public void resetCheckedMap() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    List<DownloadItem> dvbList = groups.get(i).getDvbList();
                    HashMap<Integer, Boolean> checked = new HashMap<>();
                    if (dvbList != null) {
                        for (int j = 0; j < dvbList.size(); j++) {
                            checked.put(j, false);
                        }
                    }
                    checkedMap.put(i, checked);
                }
            }
        } else {
            checkedMap.clear();
        }
    }
}
