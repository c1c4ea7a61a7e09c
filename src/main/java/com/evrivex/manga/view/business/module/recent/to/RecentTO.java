package com.evrivex.manga.view.business.module.recent.to;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

/**
 * Entry in the recent table. It records the latest chapter read for a book.
 */
@Table(name = "TBL_RECENT")
public class RecentTO extends BaseTO {

	/**
	 * Fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 6365408543419396723L;

	/**
	 * The column name must match the existing table schema, spelling included.
	 */
	@Column(name = "LATEST_READED_CHAPTER")
	private String latestReadedChapter;

    /**
     * return latest readed chapter
     * @return latest readed chapter
     */
	public String getLatestReadedChapter() {
		return latestReadedChapter;
	}

    /**
     * setup latest readed chapter
     * @param latestReadedChapter latest readed chapter
     */
	public void setLatestReadedChapter(String latestReadedChapter) {
		this.latestReadedChapter = latestReadedChapter;
	}

}
