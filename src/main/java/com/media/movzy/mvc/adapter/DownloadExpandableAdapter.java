/*
 * Binds an expandable list whose groups come in three view types: an empty placeholder, a group of
 * download entries and a group of recommended songs. getGroupView and getChildView pick a branch
 * from each DownloadGroup's viewType. Download children split into finished rows
 * (bindDownloadChild) and rows still in progress or failed (bindDownloadItem); recommended
 * children go to bindRecommendChild. Header and finished-row taps go to the ItemActionListener.
 * The in-progress control area edits the DownloadItem itself, saves it through LiteOrmHelper or
 * sends STOP_OR_START intents to DownloadFileService, then calls notifyDataSetChanged to rebind.
 * The groups list is kept by reference, so a caller that changes it must also notify the adapter.
 */
package com.media.movzy.mvc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.model.DownloadGroup;
import com.media.movzy.mvc.model.HomeItemBean;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadExpandableAdapter extends BaseExpandableListAdapter{
    private Context context;
    private List<DownloadGroup> groups;
    private ItemActionListener listener;
    /**
     * Yids of recommended songs drawn with the checked download icon. setCheckedIds stores the
     * given list itself rather than a copy, so later changes to that list show up on the next
     * bind.
     */
    private List<String> checkedIds = new ArrayList<>();
    public void setCheckedIds(List<String> checkedIds) {
        this.checkedIds = checkedIds;
    }
    /**
     * Linear scan over checkedIds. The call is yid.equals(id), so a null yid throws even when the
     * list is empty is not reached, and a null list throws on iteration.
     */
    private boolean isChecked(String yid){
        for(String id:checkedIds){
            if(yid.equals(id)){
                return true;
            }
        }
        return false;
    }
    /**
     * Passed as the first argument of StatsReporter.report on both recommended-row taps; it stays
     * 1 unless setSourcePage is called.
     */
    private int sourcePage = 1;
    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }
    /**
     * The listener is called without a null check from every header and download-row click, so it
     * must not be null.
     */
    public DownloadExpandableAdapter(Context context, List<DownloadGroup> groups, ItemActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read for every group type, including TYPE_NODATA, so each group's downPageItemList must
        // be non-null.
        return groups.get(groupPosition).downPageItemList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).downPageItemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 20005. Ids repeat once a group
        // reaches 10000 children, and hasStableIds returning false tells the list not to treat
        // them as lasting across data changes.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse the
        // same GroupHolder.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.w0palettes_colour, parent, false);
            groupHolder.downloadArea = convertView.findViewById(R.id.infw);
            groupHolder.expandLayout = convertView.findViewById(R.id.ioel);
            groupHolder.groupTitle = convertView.findViewById(R.id.ipen);
            // Set only when the row is inflated, so the title text is the same for every group and
            // every rebind.
            groupHolder.groupTitle.setText(LocalizedStrings.getInstance().getString(653));
            groupHolder.countText = convertView.findViewById(R.id.inqp);
            groupHolder.groupIcon = convertView.findViewById(R.id.ippq);
            groupHolder.arrowIcon = convertView.findViewById(R.id.ilhk);
            groupHolder.arrowLayout =  convertView.findViewById(R.id.irrf);
            groupHolder.emptyText = convertView.findViewById(R.id.iaff);
            groupHolder.recomHeader = convertView.findViewById(R.id.infu);
            groupHolder.recomTitle = convertView.findViewById(R.id.ionp);
            groupHolder.recomLayout = convertView.findViewById(R.id.ilvc);
            groupHolder.recomArrow = convertView.findViewById(R.id.ihea);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        DownloadGroup group = groups.get(groupPosition);
        // Each known viewType shows exactly one of the three areas; a viewType matching none
        // leaves the visibility the recycled row had before.
        if(group.viewType == DownloadGroup.TYPE_NODATA){
            groupHolder.emptyText.setVisibility(View.VISIBLE);
            groupHolder.downloadArea.setVisibility(View.GONE);
            groupHolder.recomHeader.setVisibility(View.GONE);
        }else if(group.viewType == DownloadGroup.TYPE_DOWNFILE){
            groupHolder.emptyText.setVisibility(View.GONE);
            groupHolder.downloadArea.setVisibility(View.VISIBLE);
            groupHolder.recomHeader.setVisibility(View.GONE);
            bindDownloadGroup(groupHolder,groupPosition, isExpanded);
        }else if(group.viewType == DownloadGroup.TYPE_RECOM){
            groupHolder.emptyText.setVisibility(View.GONE);
            groupHolder.downloadArea.setVisibility(View.GONE);
            groupHolder.recomHeader.setVisibility(View.VISIBLE);
            bindRecommendGroup(groupHolder,groupPosition,isExpanded);
        }
        return convertView;
    }
    /**
     * Overwritten on every bindRecommendGroup call, so it holds the expansion state of the most
     * recently bound recommend header. Nothing in this class reads it.
     */
    public boolean groupChecked = false;
    private void bindRecommendGroup(final DownloadExpandableAdapter.GroupHolder holder, final int position, final boolean isExpanded) {
        if(isExpanded){
            groupChecked = true;
            holder.recomArrow.setSelected(true);
        }else{
            groupChecked = false;
            holder.recomArrow.setSelected(false);
        }
        // Title is string 92 when either the DOWNLOAD_MODE preference or the cached
        // PRIORITY_SWITCH_STATUS is true, otherwise string 483. bindRecommendChild and queueSong
        // test the same pair of switches.
        boolean downloadMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean prioritySwitch = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
        if(downloadMode || prioritySwitch){
            holder.recomTitle.setText(LocalizedStrings.getInstance().getString(92));
        }else{
            holder.recomTitle.setText(LocalizedStrings.getInstance().getString(483));
        }
        // A new listener is set on each bind and captures the isExpanded value of that bind, so
        // the callback receives the state before the tap.
        holder.recomHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupAction(v,position,isExpanded);
            }
        });
    }

    private void bindDownloadGroup(final DownloadExpandableAdapter.GroupHolder holder, final int position, final boolean isExpanded) {
        DownloadGroup group = groups.get(position);
        // String 266 is formatted with the group name and the child count as text, for example the
        // name and "3".
        holder.countText.setText(String.format(LocalizedStrings.getInstance().getString(266), group.name,group.downPageItemList.size()+""));
        if(isExpanded){
            holder.arrowIcon.setSelected(true);
        }else{
            holder.arrowIcon.setSelected(false);
        }
        // arrowLayout is hidden on every bind, so taps on this header reach the listener through
        // expandLayout.
        holder.arrowLayout.setVisibility(View.GONE);
        // The icon is chosen by comparing group.name with localized strings 138 and 461; a name
        // matching neither keeps the icon the recycled view last had.
        if(group.name.equals(LocalizedStrings.getInstance().getString(138))){
            holder.groupIcon.setImageResource(R.drawable.m10placement_tube);
        }else if(group.name.equals(LocalizedStrings.getInstance().getString(461))){
            holder.groupIcon.setImageResource(R.drawable.o23serial_backward);
        }
        holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupAction(v,position,isExpanded);
            }
        });
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupAction(v,position,isExpanded);
            }
        });
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.e8sensitive_increased, parent, false);
            childHolder = new ChildHolder();
            childHolder.actionArea = convertView.findViewById(R.id.iihe);
            childHolder.thumbnail = convertView.findViewById(R.id.iefc);
            childHolder.readBadge = convertView.findViewById(R.id.ipay);
            childHolder.titleText = convertView.findViewById(R.id.iibl);
            childHolder.sizeText = convertView.findViewById(R.id.iabo);
            childHolder.contentLayout = convertView.findViewById(R.id.iqqo);
            childHolder.statusIcon = convertView.findViewById(R.id.ifwp);
            childHolder.controlArea = convertView.findViewById(R.id.iewk);
            childHolder.coverImage = convertView.findViewById(R.id.iojp);
            childHolder.playIcon = convertView.findViewById(R.id.ijgp);
            childHolder.nameText = convertView.findViewById(R.id.ilca);
            childHolder.errorIcon = convertView.findViewById(R.id.ikwh);
            childHolder.errorText = convertView.findViewById(R.id.ibhq);
            childHolder.statusText = convertView.findViewById(R.id.ioie);
            childHolder.progressText = convertView.findViewById(R.id.iaek);
            childHolder.progressBar = convertView.findViewById(R.id.ihev);
            childHolder.clickLayout = convertView.findViewById(R.id.ipbx);
            childHolder.bottomLayout = convertView.findViewById(R.id.ifpk);
            childHolder.recomArea = convertView.findViewById(R.id.ighb);
            childHolder.songName = convertView.findViewById(R.id.invv);
            childHolder.artistText = convertView.findViewById(R.id.ipzb);
            childHolder.playLayout = convertView.findViewById(R.id.igyi);
            childHolder.downloadIcon = convertView.findViewById(R.id.iroi);
            childHolder.downloadButton = convertView.findViewById(R.id.ibkh);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        DownloadGroup group = groups.get(groupPosition);
        // Download rows with status 8 or type 6 use the compact actionArea layout; all others use
        // controlArea with progress, status and error views.
        if(group.viewType == DownloadGroup.TYPE_DOWNFILE){
            childHolder.recomArea.setVisibility(View.GONE);
            DownloadItem downloadItem = group.downPageItemList.get(childPosition).downVideoBean;
            if(downloadItem.getDownStatus() == 8 || downloadItem.type == 6){
                childHolder.actionArea.setVisibility(View.VISIBLE);
                childHolder.controlArea.setVisibility(View.GONE);
                bindDownloadChild(groupPosition, childPosition, isLastChild, childHolder);
                // After binding, a type 6 item is forced to status 8 in memory only, so later
                // binds and clicks see it as status 8; nothing is saved here.
                if(downloadItem.type == 6){
                    if(downloadItem.getDownStatus() != 8){
                        downloadItem.setDownStatus(8);
                    }
                }
            }else{
                childHolder.actionArea.setVisibility(View.GONE);
                childHolder.controlArea.setVisibility(View.VISIBLE);
                // Any exception from bindDownloadItem is caught, so the row is still returned with
                // controlArea visible.
                try{
                    bindDownloadItem(groupPosition, childPosition, isLastChild, childHolder);
                }catch (Exception e){

                }
            }
        }else if(group.viewType == DownloadGroup.TYPE_RECOM){
            // Recommended rows hide both download areas, because every child kind shares one
            // inflated layout and a recycled row may have been a download row.
            childHolder.actionArea.setVisibility(View.GONE);
            childHolder.controlArea.setVisibility(View.GONE);
            childHolder.recomArea.setVisibility(View.VISIBLE);
            bindRecommendChild(groupPosition,childPosition,isLastChild, childHolder);
        }

        return convertView;
    }
    /**
     * Reads the SongInfoBean and PlaylistInfoBean carried by the HomeItemBean. The trim calls
     * throw if song_name, album_name or artist_name is null.
     */
    private void bindRecommendChild(final int groupPosition, final int childPosition, boolean isLastChild, ChildHolder holder) {
        final DownloadGroup group = groups.get(groupPosition);
        HomeItemBean homeItemBean = group.downPageItemList.get(childPosition);
        final String topId = homeItemBean.topTrackId;
        final PlaylistInfoBean songSheet = homeItemBean.songSheetBean;
        final SongInfoBean song = homeItemBean.songInfoBean;
        holder.songName.setText(song.song_name.trim());
        String artiestAndAlbum = song.album_name.trim()+" "+song.artist_name.trim();
        holder.artistText.setText(artiestAndAlbum);
        boolean downloadMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean prioritySwitch = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
        // The download icon shows only when one of the two switches is on. The extra
        // downloadButton also needs isFirstClickDownloadPageDownBtn to be true; queueSong clears
        // that flag on the first tap.
        if(downloadMode || prioritySwitch){
            holder.downloadIcon.setVisibility(View.VISIBLE);
            if(PrefsUtil.getBoolean(context, "isFirstClickDownloadPageDownBtn", true)){
                holder.downloadButton.setVisibility(View.VISIBLE);
            }else{
                holder.downloadButton.setVisibility(View.GONE);
            }
        }else{
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
        }
        // Icon choice depends only on whether song.yid is in checkedIds, so callers refresh it by
        // calling setCheckedIds and then notifying the adapter.
        if(isChecked(song.yid)){
            holder.downloadIcon.setImageResource(R.drawable.t16welcomed_backward);
        }else{
            holder.downloadIcon.setImageResource(R.drawable.b6full_trackers);
        }
        // A tap on the whole row reports with third argument 1 and plays the group from this row;
        // a tap on playLayout reports with 13 and goes to queueSong.
        holder.recomArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.report(sourcePage,1,1,4,song.song_name);
                playSongList(topId,songSheet,song,group.downPageItemList,childPosition);
            }
        });
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.report(sourcePage,1,13,4,song.song_name);
                queueSong(song,childPosition);
            }
        });
    }

    /**
     * Sizes below 1024 are bytes, below 1048576 are KB, and anything larger is MB. The KB branch
     * divides as float, so 1536 becomes 1.5. The MB branch divides as float, so
     * 1572864 becomes 1.5.
     */
    public String formatSize(long size) {
        // The number is formatted by localized string 350 applied to a float. Negative sizes also
        // take the first branch and get the B suffix.
        String fileSize = "";
        if (size < 1024) {
            fileSize = String.format(LocalizedStrings.getInstance().getString(350), (float) size / 1) + "B";
        } else if (1024 <= size && size < 1048576) {
            fileSize = String.format(LocalizedStrings.getInstance().getString(350), (float) size / 1024) + "KB";
        } else {
            fileSize = String.format(LocalizedStrings.getInstance().getString(350), (float) size / 1024 / 1024) + "MB";
        }
        return fileSize;
    }
    private void bindDownloadChild(final int groupPosition, final int childPosition, boolean isLastChild, ChildHolder holder) {
        DownloadGroup group = groups.get(groupPosition);
        DownloadItem downloadItem = group.downPageItemList.get(childPosition).downVideoBean;
        // new File throws if getAddress returns null. The thumbnail path, name, size, date and
        // type label are all derived by MediaHelper from this File.
        File file = new File(downloadItem.getAddress());
        String thumbPath = MediaHelper.getThumbnailPath(file);
        ImageLoader.loadImageNoContext(holder.thumbnail, thumbPath, R.mipmap.s11serial_relation);
        boolean isRead = downloadItem.isRead();
        if (isRead) {
            holder.readBadge.setVisibility(View.VISIBLE);
        } else {
            holder.readBadge.setVisibility(View.GONE);
        }
        String displayName = MediaHelper.getDisplayFileName(downloadItem, file);
        holder.titleText.setText(displayName);
        String size = MediaHelper.getFileSizeText(file);
        String date = MediaHelper.getModifiedDateText(file);
        String format = MediaHelper.getFileTypeLabel(file);
        // String 320 is filled with size, type label and date in that order.
        holder.sizeText.setText(String.format(LocalizedStrings.getInstance().getString(320),size, format,date));
        // Both areas send the same arguments, so the listener tells them apart by the clicked
        // view.
        holder.actionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildAction(v,groupPosition,childPosition,isLastChild);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildAction(v,groupPosition,childPosition,isLastChild);
            }
        });
    }

    private void bindDownloadItem(final int groupPosition, final int childPosition, boolean isLastChild, ChildHolder holder) {
        DownloadGroup group = groups.get(groupPosition);
        DownloadItem downVideoBean = group.downPageItemList.get(childPosition).downVideoBean;
        File file = new File(downVideoBean.getAddress());
        // A file already present at the address promotes the item to type 6 and status 8, saves it
        // with Replace and rebinds. On the rebind getChildView routes it to bindDownloadChild, so
        // this row draws nothing further here.
        if (file.exists()) {
            downVideoBean.type = 6;
            downVideoBean.setDownStatus(8);
            LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
            notifyDataSetChanged();
            return;
        }
        long byte_downed;
        long bytes_total;
        holder.errorText.setVisibility(View.GONE);
        holder.errorIcon.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.nameText.setText(downVideoBean.getFileName());
        ProgressBar progressId = holder.progressBar;
        // The progress bar is tagged with the item id so updateProgress can tell whether a
        // recycled holder still shows this item.
        progressId.setTag(downVideoBean.getYoutubeId());
        // The saved progress is applied only when the id is non-empty.
        if(!TextUtils.isEmpty(downVideoBean.getYoutubeId())){
            holder.progressBar.setProgress(downVideoBean.getProgress());
        }
        byte_downed = downVideoBean.getByte_downed();
        bytes_total = downVideoBean.getBytes_total();
        String downed_size = FileUtil.formatFileSize(context, byte_downed);
        String total_size = FileUtil.formatFileSize(context, bytes_total);
        holder.progressText.setTag(downVideoBean.getYoutubeId());
        // String 277 is filled with downloaded and total sizes; progressText was hidden just above
        // and only some status branches below show it again.
        holder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277), downed_size, total_size));
        String thumbPath = "";

        // The address is parsed as a Uri and its path used. The raw address was already checked
        // above, so a file can be found here only when the Uri path differs from that string, as
        // with a file: prefix. In that case the cover is hqdefault.jpg from the file's folder.
        if(!TextUtils.isEmpty(downVideoBean.getAddress())){
            String location = "" + downVideoBean.getAddress();
            Uri uri = Uri.parse(location);
            String path = uri.getPath();
            file = new File(path);
            if (file.exists()) {
                String thumb = file.getParentFile().getAbsolutePath() + "/hqdefault.jpg";
                thumbPath = thumb;
            }
        }
        holder.playIcon.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImageNoContext(holder.coverImage,thumbPath, R.mipmap.s11serial_relation);
        holder.statusText.setVisibility(View.VISIBLE);
        // Branch order matters: for videofrom other than 2, types 1, 7, 2 and 5 each get a fixed
        // status text. Any item with videofrom 2, or type 3, falls to the last branch, where
        // downStatus decides the text.
        if (downVideoBean.getVideofrom() != 2 && downVideoBean.type == 1) {
            holder.statusText.setTag(downVideoBean.getYoutubeId());
            holder.statusText.setText(LocalizedStrings.getInstance().getString(107));
            TextView downloadedSize = holder.progressText;
            downloadedSize.setTag(downVideoBean.getYoutubeId());
            if(holder.progressText.getTag().toString() == downVideoBean.getYoutubeId()){
                holder.progressText.setVisibility(View.GONE);
            }
            holder.statusText.setTextColor(context.getResources().getColor(R.color.cbh));
        } else if (downVideoBean.getVideofrom() != 2 && downVideoBean.type == 7) {
            // Type 7 shows the error icon and string 313, hiding both status and progress text.
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorIcon.setVisibility(View.VISIBLE);
            holder.errorText.setText(LocalizedStrings.getInstance().getString(313));
            holder.progressText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.cbh));
        } else if (downVideoBean.getVideofrom() != 2 && downVideoBean.type == 2) {
            holder.statusText.setTag(downVideoBean.getYoutubeId());
            holder.statusText.setText(LocalizedStrings.getInstance().getString(135));
            TextView downloadedSize = holder.progressText;
            downloadedSize.setTag(downVideoBean.getYoutubeId());
            if(holder.progressText.getTag().toString() == downVideoBean.getYoutubeId()){
                holder.progressText.setVisibility(View.GONE);
            }
            holder.statusText.setTextColor(context.getResources().getColor(R.color.cbh));
        } else if (downVideoBean.getVideofrom() != 2 && downVideoBean.type == 5) {
            holder.statusText.setTag(downVideoBean.getYoutubeId());
            holder.statusText.setText(LocalizedStrings.getInstance().getString(33));
            TextView downloadedSize = holder.progressText;
            downloadedSize.setTag(downVideoBean.getYoutubeId());
            if(holder.progressText.getTag().toString() == downVideoBean.getYoutubeId()){
                holder.progressText.setVisibility(View.GONE);
            }
            // Type 5 starts with string 33 in colour ccn before the error_type_info array is
            // scanned. contains throws if error_Analytical_Info is null.
            holder.statusText.setTextColor(context.getResources().getColor(R.color.ccn));
            String[] arr = context.getResources().getStringArray(R.array.error_type_info);
            boolean matched = false;
            for (int i = 0; i < arr.length; i++) {
                // When any entry of error_type_info contains the item's error text, string 33
                // stays and the loop ends. The click listeners at the end of the method are still
                // set.
                if (arr[i].contains(downVideoBean.error_Analytical_Info)) {
                    holder.statusText.setText(LocalizedStrings.getInstance().getString(33));
                    matched = true;
                    break;
                }
            }
            // When no array entry contains the error text, string 639 replaces string 33.
            if (!matched) {
                holder.statusText.setText(LocalizedStrings.getInstance().getString(639));
            }
        } else if (downVideoBean.getVideofrom() == 2 || (downVideoBean.type == 3)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.cbh));
            holder.statusText.setTag(downVideoBean.getYoutubeId());
            // Status 2 with a positive total shows the speed through formatSize plus "/s". For
            // example, 2048 bytes per second gives the KB branch with value 2.0, then refreshes
            // the progress views.
            if (downVideoBean.getDownStatus() == 2
                    && bytes_total > 0) {
                holder.statusText.setVisibility(View.VISIBLE);
                long nowSpeed = downVideoBean.getSpeed();
                String speed = formatSize(nowSpeed);
                holder.statusText.setText(speed+"/s");
                holder.progressText.setVisibility(View.VISIBLE);
                updateProgress(groupPosition, holder, downVideoBean);
            } else if (downVideoBean.getDownStatus() == 8) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(LocalizedStrings.getInstance().getString(245));
                holder.progressText.setVisibility(View.VISIBLE);
            } else if (downVideoBean.getDownStatus() == 1) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(LocalizedStrings.getInstance().getString(481));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.GONE);
                updateProgress(groupPosition, holder, downVideoBean);
            } else if (downVideoBean.getDownStatus() == 16 || downVideoBean.getDownStatus() == 700) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(LocalizedStrings.getInstance().getString(39));
                holder.statusText.setVisibility(View.GONE);
                holder.errorText.setText(LocalizedStrings.getInstance().getString(39));
                holder.errorText.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.GONE);
            } else if (downVideoBean.getDownStatus() == 300) {
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorIcon.setVisibility(View.VISIBLE);
                holder.errorText.setText(LocalizedStrings.getInstance().getString(313));
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            } else if (downVideoBean.getDownStatus() == 500) {
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText(LocalizedStrings.getInstance().getString(472));
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }
        }
        // clickLayout forwards to the listener, while controlArea below acts on the item directly.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildAction(v,groupPosition,childPosition,isLastChild);
            }
        });
        holder.controlArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 rows not in status 16, 1 or 500 recheck the file first and are promoted
                // like at the top of bindDownloadItem if it now exists; otherwise toggleDownload
                // runs.
                if(downVideoBean.type == 3 && downVideoBean.getDownStatus() != 16 && downVideoBean.getDownStatus() != 1 && downVideoBean.getDownStatus() != 500){
                    File file = new File(downVideoBean.getAddress());
                    if (file.exists()) {
                        downVideoBean.type = 6;
                        downVideoBean.setDownStatus(8);
                        LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
                        notifyDataSetChanged();
                        return;
                    }
                    toggleDownload(downVideoBean);
                }else if(downVideoBean.type == 5){
                    downVideoBean.type = 1;
                    notifyDataSetChanged();
                    DownloadManager2.getInstance().requeueDownload(context,downVideoBean);
                }else{
                    // Status is tested before type. A type 1 item in status 16 therefore retries
                    // instead of switching to type 7.
                    if (downVideoBean.getDownStatus() == 16) {
                        retryDownload(downVideoBean);
                    } else if (downVideoBean.getDownStatus() == 1) {
                        pauseDownload(downVideoBean);
                    } else if (downVideoBean.getDownStatus() == 500) {
                        retryDownload(downVideoBean);
                    } else if (downVideoBean.type == 6) {
                        downVideoBean.setDownStatus(8);
                        notifyDataSetChanged();
                    } else if (downVideoBean.type == 1 || 7 == downVideoBean.type) {
                        if (downVideoBean.type == 1) {
                            downVideoBean.type = 7;
                            LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
                            notifyDataSetChanged();
                        } else {
                            downVideoBean.type = 1;
                            LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Scans the group for entries whose id equals the given item's id, which matches that item
     * itself when it is in the list. getYoutubeId must be non-null for each scanned entry.
     */
    private void updateProgress(int groupPosition, final ChildHolder viewHolder, DownloadItem downloadItem) {
        DownloadGroup group = groups.get(groupPosition);
        for (int i = 0; i < group.downPageItemList.size(); i++) {
            DownloadItem item = group.downPageItemList.get(i).downVideoBean;
            if (item.getYoutubeId().equals(downloadItem.getYoutubeId())) {
                long byte_downed = item.getByte_downed();
                long bytes_total = item.getBytes_total();
                String downed_size = FileUtil.formatFileSize(context, byte_downed);
                String total_size = FileUtil.formatFileSize(context, bytes_total);
                if(viewHolder.progressText.getTag().toString() == item.getYoutubeId()){
                    // When downloaded and total sizes format the same as 0 and 0, the current text
                    // is kept instead of being overwritten.
                    String size = FileUtil.formatFileSize(context, 0);
                    String current = String.format(LocalizedStrings.getInstance().getString(277), downed_size, total_size);
                    String update = String.format(LocalizedStrings.getInstance().getString(277), size, size);
                    if(!current.equals(update)){
                        viewHolder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277), downed_size, total_size));
                    }
                }
                Object progressFlag = viewHolder.progressBar.getTag();
                if(progressFlag != null && progressFlag.toString() == item.getYoutubeId()){
                    // The bar only moves forward. With the bar at 40 and the item at 35, it stays
                    // at 40; with the item at 55, it becomes 55.
                    if(viewHolder.progressBar.getProgress() <= item.getProgress()){
                        viewHolder.progressBar.setProgress(item.getProgress());
                    }
                }
            }
        }
    }

    /**
     * toFileInfo copies the status before the item changes, so the service receives the old
     * status. Any status other than 300 sets the item to 300; status 300 sets it to 1.
     */
    private void toggleDownload(DownloadItem item) {
        FileInfo fileInfo = toFileInfo(item);
        if (fileInfo.status != 300) {
            item.downStatus = 300;
            sendServiceAction("STOP_OR_START", fileInfo);
        } else {
            item.downStatus = 1;
            sendServiceAction("STOP_OR_START", fileInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * The service is given status 300, the same as for a paused item in toggleDownload, while the
     * item itself is set to 1.
     */
    private void retryDownload(DownloadItem item) {
        FileInfo fileInfo = toFileInfo(item);
        fileInfo.status = 300;
        item.downStatus = 1;
        sendServiceAction("STOP_OR_START", fileInfo);
        notifyDataSetChanged();
    }


    /**
     * Sends the current status, which is 1 when called from the control area, and marks the item
     * 300.
     */
    private void pauseDownload(DownloadItem item) {
        FileInfo fileInfo = toFileInfo(item);
        item.downStatus = 300;
        sendServiceAction("STOP_OR_START", fileInfo);
        notifyDataSetChanged();
    }

    /**
     * All three callers use this same STOP_OR_START action and differ only in the status inside
     * fileInfo. From API 26 the platform requires a service started this way to call
     * startForeground soon after it starts.
     */
    private void sendServiceAction(String action, FileInfo fileInfo) {
        final Intent service = new Intent(context, DownloadFileService.class);
        service.putExtra("fileInfo", fileInfo);
        service.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /**
     * The path comes from getAddress2, not from the getAddress used for the file checks in this
     * class.
     */
    private FileInfo toFileInfo(DownloadItem item) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = item.downStatus;
        fileInfo.name = item.fileName;
        fileInfo.url = item.downUrl;
        fileInfo.youtubeId = item.getYoutubeId();
        fileInfo.path = item.getAddress2();
        return fileInfo;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Every recommended song in the group is queued, not only the tapped one. playingIndex selects
     * the tapped row, and order is converted to text for Song. A null songSheet throws when its
     * name is read.
     */
    private void playSongList(final String topTrackId,PlaylistInfoBean songSheet, SongInfoBean song, List<HomeItemBean> childDtoList, int currentPosition) {
        List<Song> entries = new ArrayList<>();
        for(int i=0;i<childDtoList.size();i++){
            SongInfoBean child = childDtoList.get(i).songInfoBean;
            Song entry = new Song(child.song_name,child.album_name,child.order+"",child.artist_name,child.yid);
            entries.add(entry);
        }
        PlayList playList = new PlayList();
        playList.addSong(entries, 0);
        playList.name = songSheet.playlist_name;
        playList.playingIndex = currentPosition;
        playList.prepare();

        ActivityLauncher.playPlaylist(context, playList, 3, 103, 1, null);
    }
    /**
     * The first tap clears isFirstClickDownloadPageDownBtn and rebinds, which hides downloadButton
     * in every recommended row.
     */
    private void queueSong(SongInfoBean song, int currentPosition){
        if(PrefsUtil.getBoolean(context, "isFirstClickDownloadPageDownBtn", true)){
            PrefsUtil.putBoolean(context, "isFirstClickDownloadPageDownBtn", false);
            notifyDataSetChanged();
        }
        // The permission request runs only when one of the two switches is on. The cast requires
        // the adapter to have been built with an Activity context. When permission is granted, a
        // one-song list is shown by DialogUtils.showPopupWindow with mode 9.
        if(PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false) || (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false)){
            PermissionUtils.requestPermission((Activity) context, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    Song targetSong = new Song(song.song_name, song.album_name, song.order+"", song.artist_name, song.yid);
                    List<Song> songList = new ArrayList<>();
                    songList.add(targetSong);
                    DialogUtils.showPopupWindow(context,songList,9);
                }
            });
        }
    }
    /**
     * onGroupAction receives the clicked header view, its position and the expansion state at bind
     * time. onChildAction receives the clicked download-row view and its positions.
     */
    public interface ItemActionListener{
        void onGroupAction(View view, int groupPosition, boolean isExpanded);
        void onChildAction(View view, int groupPosition, int childPosition, boolean isLastChild);
    }
    /**
     * Caches one group row's views. Header titles and icons are set on each bind, and the
     * visibility of the three areas is set for each known viewType.
     */
    public class GroupHolder {
        View downloadArea;
        LinearLayout expandLayout;
        TextView groupTitle;
        TextView countText;
        ImageView groupIcon;
        ImageView arrowIcon;
        LinearLayout arrowLayout;
        TextView emptyText;
        View recomHeader;
        TextView recomTitle;
        LinearLayout recomLayout;
        ImageView recomArrow;
    }

    /**
     * One holder covers the download, in-progress and recommended child layouts, since all share
     * one inflated view. Each bind sets the visibility of actionArea, controlArea and recomArea
     * for every known group type, so a recycled row never shows stale areas.
     */
    public class ChildHolder {
        public View actionArea;
        public ImageView thumbnail;
        public TextView readBadge;
        public TextView titleText;
        public TextView sizeText;
        public RelativeLayout contentLayout;
        public ImageView statusIcon;
        public View controlArea;
        public ImageView coverImage;
        public ImageView playIcon;
        public TextView nameText;
        public ImageView errorIcon;
        public TextView errorText;
        public TextView statusText;
        public TextView progressText;
        public ProgressBar progressBar;
        public RelativeLayout clickLayout;
        public LinearLayout bottomLayout;
        public View recomArea;
        public TextView songName;
        public TextView artistText;
        public RelativeLayout playLayout;
        public ImageView downloadIcon;
        public View downloadButton;
    }
}
