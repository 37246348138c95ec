/*
 * Holds one TV or video download as a row of the downtvbean table through LiteOrm, and as a
 * Serializable object that can travel in an Intent extra. The id is generated on insert, while
 * tvId and list_id are stored under the explicit column names tv_id and list_id, whose constants
 * let query code name those columns. setData and setDataProgress copy chosen groups of fields from
 * another instance into this one, so a stored row can take on new file-location or progress values
 * and keep its id and other fields.
 */
package com.media.movzy.data.bean;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("downtvbean")
public class DownloadTvEntity implements Serializable{

	/**
	 * Generated by the database on insert; a freshly built instance holds 0 here.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int id;
	public String title;
	public String fileName;
	public String path;
	public String downUrl;
	public long totalSize;
	public long loadingLength;
	public long speed;
	public int downStatus;
	public int type;
	public int videofrom = 0;
	public int videoFormat;
	// 本地地址
	public String local_address;
	public String local_poster_address;


	private String videoType;
	public static final String COLUMN_TV_ID = "tv_id";
	@Column(COLUMN_TV_ID)
	public String tvId;
	public static final String COLUMN_LIST_ID = "list_id";
	@Column(COLUMN_LIST_ID)
	private String list_id;
	/**
	 * Declares a column default of false in the table definition.
	 */
	@Default("false") private boolean isRead;
	public String error_Analytical_Info;
	public String listTitle;
	public String downPosterUrl;

	public int playingType;
	public String isPlayv_myfilxer;
	public String isPlayv_myfilxer_vid;
	public String isPlayv_360p;
	public String isPlayv_720p;
	public String isPlayv_1080p;
	public int isPlayNowUrlType;
	private long Spare1;
	private long Spare2;
	private long Spare3;
	private long Spare4;
	private String stringSpare1;
	private String stringSpare2;
	private String stringSpare3;
	private String stringSpare4;



	/**
	 * Starts at 0; the copy methods below never touch it, so it changes through setProgress.
	 */
	private int progress = 0;

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getLoadingLength() {
		return loadingLength;
	}

	public void setLoadingLength(long loadingLength) {
		this.loadingLength = loadingLength;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public int getDownStatus() {
		return downStatus;
	}

	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getList_id() {
		return list_id;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public String getError_Analytical_Info() {
		return error_Analytical_Info;
	}

	public void setError_Analytical_Info(String error_Analytical_Info) {
		this.error_Analytical_Info = error_Analytical_Info;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getStringSpare1() {
		return stringSpare1;
	}

	public void setStringSpare1(String stringSpare1) {
		this.stringSpare1 = stringSpare1;
	}

	public String getStringSpare2() {
		return stringSpare2;
	}

	public void setStringSpare2(String stringSpare2) {
		this.stringSpare2 = stringSpare2;
	}

	public String getStringSpare3() {
		return stringSpare3;
	}

	public void setStringSpare3(String stringSpare3) {
		this.stringSpare3 = stringSpare3;
	}

	public String getStringSpare4() {
		return stringSpare4;
	}

	public void setStringSpare4(String stringSpare4) {
		this.stringSpare4 = stringSpare4;
	}

	/**
	 * Never returns null: a null or empty local_address gives "", otherwise the stored value as
	 * is, so local_address null yields "" and "/a.mp4" yields "/a.mp4".
	 */
	public String getAddress(){
		String address = "";
		if (!TextUtils.isEmpty(local_address)){
			address = local_address;
		}
		return address;
	}

	/**
	 * Copies the file-location fields plus type and videoFormat from entity, leaving id, title,
	 * URLs, status and counters unchanged; a null entity throws NullPointerException on the first
	 * read.
	 */
	public void setData(DownloadTvEntity entity) {
		this.local_address = entity.local_address;
		this.path = entity.path;
		this.fileName = entity.fileName;
		this.type = entity.type;
		this.videoFormat = entity.videoFormat;
	}

	/**
	 * Copies speed, totalSize, loadingLength and type, but not downStatus or progress, so those
	 * two keep their current values; type is the one field this shares with setData.
	 */
	public void setDataProgress(DownloadTvEntity entity){
		this.speed = entity.speed;
		this.totalSize = entity.getTotalSize();
		this.loadingLength = entity.getLoadingLength();
		this.type = entity.type;
	}

	/**
	 * Writes the same field that getAddress reads.
	 */
	public void setAddress(String address) {
		this.local_address = address;
	}
}
