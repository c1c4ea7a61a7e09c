/*
 * Mutable holder for a user's email, nickname, avatar URL and remark, where each setter stores the
 * value as given without checks, so every field stays null until it is set.
 */
package com.evrivex.manga.view.business.module.userinfo;

public final class UserInfo {
	private String email;
	private String nickname;

	private String avatarUrl;
	private String remark;

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
