/*
 * Serializable holder for one comment's data: its id, the author's name, id and image URL, the
 * date, the text, the praise and reply counts, a praise flag and an animation value, all kept as
 * strings. Each field is set and read through a plain getter/setter pair with no checks or
 * conversion, so any value, including null, is stored as given.
 */
package com.evrivex.manga.view.business.module.manga.to;

import java.io.Serializable;

public class DetailComment implements Serializable {
	/**
	 * Kept fixed so instances serialized earlier still deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String commentID;
	private String commentUserName;
	private String commentImageUrl;
	private String commentUserId;
	private String commentDate;
	private String commentContext;
	/**
	 * The counts are strings, not numbers, so callers must parse them and handle null or
	 * non-numeric text themselves.
	 */
	private String commentPraiseNumber;
	private String commentReplyNumber;
	private String commentPraiseOk;
	private String commentAnim;

	public String getCommentAnim() {
		return commentAnim;
	}

	public void setCommentAnim(String commentAnim) {
		this.commentAnim = commentAnim;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public String getCommentPraiseOk() {
		return commentPraiseOk;
	}

	public void setCommentPraiseOk(String commentPraiseOk) {
		this.commentPraiseOk = commentPraiseOk;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public String getCommentImageUrl() {
		return commentImageUrl;
	}

	public void setCommentImageUrl(String commentImageUrl) {
		this.commentImageUrl = commentImageUrl;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getCommentContext() {
		return commentContext;
	}

	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}

	public String getCommentPraiseNumber() {
		return commentPraiseNumber;
	}

	public void setCommentPraiseNumber(String commentPraiseNumber) {
		this.commentPraiseNumber = commentPraiseNumber;
	}

	public String getCommentReplyNumber() {
		return commentReplyNumber;
	}

	public void setCommentReplyNumber(String commentReplyNumber) {
		this.commentReplyNumber = commentReplyNumber;
	}

	@Override
	public String toString() {
		// Lists every field except commentAnim, so two objects differing only in that field print
		// the same.
		return "DetailComment [commentID=" + commentID + ", commentUserName="
				+ commentUserName + ", commentImageUrl=" + commentImageUrl
				+ ", commentUserId=" + commentUserId + ", commentDate="
				+ commentDate + ", commentContext=" + commentContext
				+ ", commentPraiseNumber=" + commentPraiseNumber
				+ ", commentReplyNumber=" + commentReplyNumber
				+ ", commentPraiseOk=" + commentPraiseOk + "]";
	}

}
