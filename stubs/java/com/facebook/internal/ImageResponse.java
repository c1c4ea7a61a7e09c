// Stand-in for the Facebook SDK's internal ImageResponse (com.facebook.internal).
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {

	private final ImageRequest request;
	private final Exception error;
	private final Bitmap bitmap;

	ImageResponse(ImageRequest request, Exception error, Bitmap bitmap) {
		this.request = request;
		this.error = error;
		this.bitmap = bitmap;
	}

	public ImageRequest a() {
		return request;
	}

	public Exception b() {
		return error;
	}

	public Bitmap c() {
		return bitmap;
	}
}
