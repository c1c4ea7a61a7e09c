/*
 * Holds one topic tag's display state, its name plus separate selected and enabled flags, as a
 * plain bean; both flags start false.
 */
package com.evrivex.manga.view.business.module.community.to;

/**
 * 
 * <p>Description:话题标签的状态封装类</p>
 */
public final class TopicState {
	private String name;
	private boolean selected;
	private boolean enabled;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
