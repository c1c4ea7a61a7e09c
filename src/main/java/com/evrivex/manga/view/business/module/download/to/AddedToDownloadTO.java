/*
 * Row type for the DownloadChapter table: one record per chapter, holding its download address,
 * status, counters, chapter number, book name, storage root and resource. The view code filters
 * these records by status through DownloadChapterDao and sorts them by chapterNumber with
 * ChapterNumberComparator. When a chapter is deleted, the view code passes resource, bookName,
 * chapter id and rootDir to DownloadQueueHelper. Besides the annotated columns, it carries UI
 * state with no column annotation: a CheckBox, a checked flag and a content list.
 */
package com.evrivex.manga.view.business.module.download.to;

import android.widget.CheckBox;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Index;
import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

import java.util.List;

@Table(name = "DownloadChapter")
public class AddedToDownloadTO extends BaseTO{

	private static final long serialVersionUID = -6414336590926776703L;
	
	//等待下载:0,正在下载:1,暂停:2,下载成功:3
	
	@Column(name = "downloadUrl", type = "varchar(200)")
	private String downloadUrl;
	
	/**
	 * Holds the status code as a string, so callers query it with string literals such as "3", or
	 * "1", "2" and "0". The Index annotation declares an index named status on this column.
	 */
	@Index(name = "status")
	@Column(name = "status", type = "varchar(200)")
	private String status;
	
	/**
	 * Starts at 0 until a total is set.
	 */
	@Column(name = "totalNumber", type = "varchar(200)")
	private int totalNumber = 0;
	
	@Column(name = "successNumber", type = "varchar(200)")
	private int successNumber;

	@Column(name = "downloadedNumber", type = "varchar(200)")
	private int downloadedNumber;
	
	/**
	 * Stored as text. ChapterNumberComparator parses it as a number and falls back to string order
	 * when it does not parse.
	 */
	@Column(name = "chapterNumber", type = "varchar(200)")
	private String chapterNumber;
	
	@Column(name = "bookName", type = "varchar(200)")
	private String bookName;
	
	@Column(name = "rootDir", type = "varchar(200)")
	private String rootDir;
	
	@Column(name = "downloadCount", type = "varchar(100)")
	private int downloadCount;
	
	/**
	 * Passed together with bookName, the chapter id and rootDir to
	 * DownloadQueueHelper.deleteDownloadInfo when a queued chapter is deleted.
	 */
	@Column(name = "resource", type = "varchar(200)")
	private String resource;
	
	/**
	 * This field, the checked flag and the content list have no Column annotation, so they are not
	 * declared as table columns. The queue delete handler resets the flag with setIschecked(false)
	 * before cancelling the chapter.
	 */
	private CheckBox checkBox;
	private boolean ischecked = false;

	private List<String> mangaContent;

	
	public int getSuccessNumber() {
		return successNumber;
	}

	public void setSuccessNumber(int successNumber) {
		this.successNumber = successNumber;
	}
	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}
	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getDownloadedNumber() {
		return downloadedNumber;
	}

	public void setDownloadedNumber(int downloadedNumber) {
		this.downloadedNumber = downloadedNumber;
	}

	/**
	 * @return the ischecked
	 */
	public boolean isIschecked() {
		return ischecked;
	}

	/**
	 * @param ischecked the ischecked to set
	 */
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * @return the checkBox
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * @param checkBox the checkBox to set
	 */
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public List<String> getMangaContent() {
		return mangaContent;
	}

	public void setMangaContent(List<String> mangaContent) {
		this.mangaContent = mangaContent;
	}
	
	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	
}
