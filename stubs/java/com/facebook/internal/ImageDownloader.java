// Stand-in for the Facebook SDK's internal ImageDownloader (com.facebook.internal): the stand-in
// person's picture is a plain grey square of the asked size, delivered on the main thread unless
// the request is cancelled first.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class ImageDownloader {

	private static final Set<ImageRequest> PENDING = new HashSet<ImageRequest>();

	private ImageDownloader() {
	}

	/** Downloads the image. */
	public static void a(final ImageRequest request) {
		PENDING.add(request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!PENDING.remove(request) || request.callback == null) {
					return;
				}
				Bitmap bitmap = Bitmap.createBitmap(size(request, "width"), size(request, "height"), Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.GRAY);
				request.callback.onCompleted(new ImageResponse(request, null, bitmap));
			}
		});
	}

	/** Cancels the download; true if it was still pending. */
	public static boolean b(ImageRequest request) {
		return PENDING.remove(request);
	}

	private static int size(ImageRequest request, String name) {
		String value = request.imageUri.getQueryParameter(name);
		// A missing width or height gives 100 pixels, and a size below 1 gives 1.
		return value == null ? 100 : Math.max(1, Integer.parseInt(value));
	}
}
