/*
 * Shows downloads as an expandable list: each group header shows the group name and child count,
 * and each child row shows a download's title, thumbnail or audio icon, byte counts, a status
 * label and a progress bar. Rows take their data from the shared groups list, which is indexed by
 * group position and then by child position. Binding a child row starts a polling loop through
 * refreshProgress, which asks AppRepository for fresh progress and redraws the row on the main
 * thread. The row's progress-bar tag holds the download id, and the poll compares against it to
 * decide whether it may still draw and poll again. Taps on a row's action view go to the listener
 * set through setListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadAdapter3 extends BaseExpandableListAdapter {
    public static final String TAG = "Afeq";
    private Context context;
    /**
     * The caller's list is kept as passed and is read on every bind, so changes to it appear after
     * the list is redrawn. A null list counts as zero groups.
     */
    private List<DownloadGroup> groups;
    /**
     * Optional. While it is null, taps on the action view do nothing.
     */
    private OnDownloadClickListener listener;

    public interface OnDownloadClickListener {
        /**
         * Receives the group and the item, looked up again when the tap happens, along with their
         * positions and the tapped view.
         */
        void onChildActionClick(DownloadGroup groups, DownloadItem child,int childGroupPosition, int childPosition, View view);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildAt(groupPosition,childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    public DownloadAdapter3(Context context, List<DownloadGroup> groups) {
        this.context = context;
        this.groups = groups;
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
        // Ids are bare positions, so with hasStableIds returning true the list view treats a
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
    public View getGroupView(final int groupPosition, final  boolean isExpanded, View convertView, final ViewGroup parent) {
        final DownloadGroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.h10execution_inlaid, parent, false);
            groupViewHolder = new DownloadGroupViewHolder();
            groupViewHolder.titleView = convertView.findViewById(R.id.inqp);
            groupViewHolder.checkBox = convertView.findViewById(R.id.ibfa);
            groupViewHolder.separator = convertView.findViewById(R.id.ihcq);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (DownloadGroupViewHolder) convertView.getTag();
        }

        // The first header hides its separator, so no divider appears above the top group.
        if(groupPosition == 0){
            groupViewHolder.separator.setVisibility(View.GONE);
        }
        else {
            groupViewHolder.separator.setVisibility(View.VISIBLE);
        }
        // The title's selected state follows expansion, so any state-based drawable on it shows
        // whether the group is open.
        if (isExpanded) {
            groupViewHolder.titleView.setSelected(true);
        } else {
            groupViewHolder.titleView.setSelected(false);
        }

        final DownloadGroup dvbGroup = groups.get(groupPosition);
        int dvbCount = dvbGroup.getDvbList() == null ? 0 : dvbGroup.getDvbList().size();
        // The child count is passed as a string, so the localized pattern takes it as text.
        groupViewHolder.titleView.setText(String.format(LocalizedStrings.getInstance().getString(266),dvbGroup.getName(),dvbCount+""));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.w17live_user, parent, false);
            childViewHolder = new DownloadChildViewHolder();
            childViewHolder.audioIcon = convertView.findViewById(R.id.ijgp);
            childViewHolder.thumbnail = convertView.findViewById(R.id.iojp);
            childViewHolder.titleView = convertView.findViewById(R.id.ilca);
            childViewHolder.statusView = convertView.findViewById(R.id.ioie);
            childViewHolder.progressText = convertView.findViewById(R.id.iaek);
            childViewHolder.progressBar = convertView.findViewById(R.id.ihev);
            childViewHolder.actionView = convertView.findViewById(R.id.iqnq);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (DownloadChildViewHolder) convertView.getTag();
        }

        // Reading the group's list directly assumes it is non-null here. getChildrenCount reports
        // zero for a null list, so the list view does not ask for such children.
        final DownloadItem fileItem = groups.get(groupPosition).getDvbList().get(childPosition);

        String name = "" + fileItem.getFileName();
        childViewHolder.titleView.setText(""+name);

        //thumbnial
        String absolutepath = "";
        // The thumbnail path comes from the path part of the download's address. When that file
        // exists, the thumbnail is hqdefault.jpg in the same directory; otherwise absolutepath
        // keeps its initial value.
        String url = "" + fileItem.getAddress();
        String path = Uri.parse(url).getPath();
        File file2 = new File(path);
        if(file2.exists()){
            //picture
            String parentPath = file2.getParentFile().getAbsolutePath();
            absolutepath = parentPath + "/hqdefault.jpg";
        }

        // Only one of the two image views is shown. Audio items load into the audio icon and fall
        // back to the mipmap given to ImageLoader.
        if(!fileItem.isAudio()){
            childViewHolder.audioIcon.setVisibility(View.GONE);
            childViewHolder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.loadFile(context, childViewHolder.thumbnail,  new File(absolutepath));
        }
        else {
            childViewHolder.thumbnail.setVisibility(View.GONE);
            childViewHolder.audioIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadFileIfActive(context, childViewHolder.audioIcon,  new File(absolutepath),R.mipmap.s11serial_relation);
        }

        // The positions are captured at bind time, and the group and item are looked up again when
        // the tap arrives. A new listener replaces the old one each time the row is recycled.
        childViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildActionClick(getGroupAt(groupPosition), getChildAt(groupPosition, childPosition), groupPosition,childPosition, v);
                }
            }
        });

        // The tag records which download this row shows. Pending refreshProgress callbacks compare
        // it later, so a row reused for another download is left alone.
        childViewHolder.progressBar.setTag(fileItem.getDownTagId());
        if (Integer.parseInt(childViewHolder.progressBar.getTag().toString()) == fileItem.getDownTagId()) {
            childViewHolder.progressBar.setProgress(fileItem.getProgress());
        }

        String size = "";
        String size2 = "";
        long doneBytes = fileItem.getByte_downed();

        long totalBytes = fileItem.getBytes_total();

        // Both byte counts are formatted by FileUtil and placed into the localized "done of total"
        // pattern.
        size = FileUtil.formatSize(context,doneBytes);
        size2 = FileUtil.formatSize(context,totalBytes);

        childViewHolder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277),size,size2));

        // Status 2 and status 8 show the byte text, while status 1 and every other value hide it.
        // Each status has its own label.
        if(fileItem.getDownStatus() == 2){
            childViewHolder.statusView.setText(LocalizedStrings.getInstance().getString(263));
            childViewHolder.progressText.setVisibility(View.VISIBLE);
        }
        else if(fileItem.getDownStatus() == 8){
            childViewHolder.statusView.setText(LocalizedStrings.getInstance().getString(245));
            childViewHolder.progressText.setVisibility(View.VISIBLE);
        }
        else if(fileItem.getDownStatus() == 1){
            childViewHolder.statusView.setText(LocalizedStrings.getInstance().getString(481));
            childViewHolder.progressText.setVisibility(View.GONE);
        }
        else {
            childViewHolder.statusView.setText(LocalizedStrings.getInstance().getString(39));
            childViewHolder.progressText.setVisibility(View.GONE);
        }

        // Each bind starts its own polling loop for this row and item.
        refreshProgress(context, childViewHolder,fileItem);
        return convertView;
    }

    public void setListener(OnDownloadClickListener listener){
        this.listener = listener;
    }

    /**
     * Polls one item's progress and redraws the holder. While the item's status stays 2, it
     * schedules itself again after 1000 ms, but only while the holder still shows that item.
     */
    public  void refreshProgress(final Context context, final DownloadChildViewHolder holder, final DownloadItem item) {
        // A response is awaited for up to 2 seconds. A longer wait fails the stream into onError.
        // The query runs on the io scheduler and results are delivered on the main thread, so the
        // views are only touched there.
        AppRepository.getInstance().getCurrentProgress(context, item)
                .timeout(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On an error the row keeps what was drawn, and another refresh is scheduled
                    // under the same condition as after a result.
                    @Override
                    public void onError(Throwable e) {
                        if (Integer.parseInt(holder.progressBar.getTag().toString()) == item.getDownTagId() && item.getDownStatus() == 2) {
                            ThreadUtils.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshProgress(context, holder ,item);
                                        }
                                    },1000L
                            );
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The repository emits Objects, and each one is cast to DownloadItem, so
                        // any other type would throw a ClassCastException here.
                        updateProgress((DownloadItem) o);
                    }

                    // The byte counts come from the fresh copy, current. The status label and the
                    // decision to keep polling come from item, the object captured when
                    // refreshProgress was called.
                    public void updateProgress(final DownloadItem current) {

                        String size = "";
                        String size2 = "";
                        long doneBytes = current.getByte_downed();
                        long totalBytes = current.getBytes_total();
                        size = FileUtil.formatSize(context,doneBytes);
                        size2 = FileUtil.formatSize(context,totalBytes);
                        holder.progressText.setText(String.format(LocalizedStrings.getInstance().getString(277),size,size2));

                        if(item.getDownStatus() == 2){
                            holder.statusView.setText(LocalizedStrings.getInstance().getString(263));
                            holder.progressText.setVisibility(View.VISIBLE);
                        }
                        else if(item.getDownStatus() == 8){
                            // On the poll path, status 8 uses string 155 and hides the byte text,
                            // while the initial bind uses string 245 and shows it.
                            holder.statusView.setText(LocalizedStrings.getInstance().getString(155));
                            holder.progressText.setVisibility(View.GONE);
                        }
                        else if(item.getDownStatus() == 1){
                            holder.statusView.setText(LocalizedStrings.getInstance().getString(481));
                            holder.progressText.setVisibility(View.GONE);
                        }
                        else {
                            holder.statusView.setText(LocalizedStrings.getInstance().getString(39));
                            holder.progressText.setVisibility(View.GONE);
                        }

                        // only update the bar if the view still shows this download
                        if (Integer.parseInt(holder.progressBar.getTag().toString()) == current.getDownTagId()) {
                            holder.progressBar.setProgress(current.getProgress());
                            // The next poll is scheduled only inside the tag check. Example: a row
                            // tagged 7 is reused for download 9. The pending poll for 7 sees tag
                            // 9, skips the bar update and ends its loop.
                            if (item.getDownStatus() == 2) {
                                ThreadUtils.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshProgress(context, holder ,item);
                                            }
                                        },1000L
                                );
                            }
                        }
                    }
                });
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's views, which are looked up once when a header is inflated and then
     * reused through the view tag.
     */
    public static class DownloadGroupViewHolder {
        TextView titleView;
        CheckBox checkBox;
        View separator;
    }

    /**
     * Caches the child row's views, looked up once per inflated row, so later binds can reuse them
     * without searching again.
     */
    public static class DownloadChildViewHolder {
        ImageView audioIcon;
        ImageView thumbnail;
        TextView titleView;
        TextView statusView;
        TextView progressText;
        ProgressBar progressBar;
        ImageView actionView;
    }

}
