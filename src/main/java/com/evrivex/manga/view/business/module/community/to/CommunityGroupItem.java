/*
 * Holds one community group's key, name, cover, description, count and update time as a plain bean
 * whose getters and setters do no checks.
 */
package com.evrivex.manga.view.business.module.community.to;

/**
 * 
 * <p>Description:圈子封装类</p>
 */
public final class CommunityGroupItem {
	/**
	 * GroupItemClickListener sends this key as the groupKey extra when it opens CommunityActivity
	 * for the group.
	 */
	private String groupKey;
	private String groupName;
	private String cover;
	private String description;
	private int count;
	private String updateTime;
	public String getGroupKey() {
		return groupKey;
	}
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
