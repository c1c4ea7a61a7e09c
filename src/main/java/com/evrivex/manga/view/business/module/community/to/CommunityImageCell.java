/*
 * Holds one emoji grid cell's index, label and value; ImageGridBuilder takes lists of these, one
 * list per page, from EmojiManager and hands each list to an EmojiAdapter.
 */
package com.evrivex.manga.view.business.module.community.to;

/**
 * 
 * <p>Description:网格中一项的数据封装</p>
 */
public final class CommunityImageCell {
	private int index;
	private String label;
	private String value;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setValue(String value) {
		this.value = value;
	}

	
}
