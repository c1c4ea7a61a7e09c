/*
 * Plain serializable record of an album picture: its id, full and thumbnail paths, and a selection
 * flag that starts false.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;

/**
 * 
 * <p>Description:相册中的一张图片</p>
 */
public final class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String imagePath;
	public String thumbnailPath;
	public boolean isSelected = false;
	public String getImagePath() {
		return imagePath;
	}
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
}
