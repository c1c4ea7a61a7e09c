/*
 * Groups the gallery images of one album; ImageStoreReader fills its name, image list and count.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.util.List;

/**
 * 
 * <p>Description:图片分组，用于分组显示相册</p>
 */
public final class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> images;
}
