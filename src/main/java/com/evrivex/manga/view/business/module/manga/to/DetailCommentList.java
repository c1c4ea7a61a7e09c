/*
 * Groups a list of DetailComment objects with a tag string and an id string, as one serializable
 * unit.
 */
package com.evrivex.manga.view.business.module.manga.to;

import java.io.Serializable;
import java.util.List;

public class DetailCommentList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String commentTAG;
	private String commentListForID;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show here;
	 * serializing needs a serializable list implementation.
	 */
	private List<DetailComment> commentList;

	public String getCommentTAG() {
		return commentTAG;
	}

	public void setCommentTAG(String commentTAG) {
		this.commentTAG = commentTAG;
	}

	public String getCommentListForID() {
		return commentListForID;
	}

	public void setCommentListForID(String commentListForID) {
		this.commentListForID = commentListForID;
	}

	public List<DetailComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<DetailComment> commentList) {
		this.commentList = commentList;
	}

}
