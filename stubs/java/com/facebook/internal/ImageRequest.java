// Stand-in for the Facebook SDK's internal ImageRequest (com.facebook.internal): a request for a
// profile picture, answered by ImageDownloader.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {

	public interface Callback {
		void onCompleted(ImageResponse response);
	}

	final Context context;
	final Uri imageUri;
	final Callback callback;

	private ImageRequest(Builder builder) {
		this.context = builder.context;
		this.imageUri = builder.imageUri;
		this.callback = builder.callback;
	}

	public static Uri getProfilePictureUri(String userId, int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + userId + "/picture").buildUpon()
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height))
				.build();
	}

	public static class Builder {
		private final Context context;
		private final Uri imageUri;
		private Callback callback;

		public Builder(Context context, Uri imageUri) {
			this.context = context;
			this.imageUri = imageUri;
		}

		/**
		 * Ignored here, as setCallerTag is; the SDK keeps both on the request.
		 */
		public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
			return this;
		}

		public Builder setCallerTag(Object callerTag) {
			return this;
		}

		public Builder setCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		/** Builds the request. */
		public ImageRequest a() {
			return new ImageRequest(this);
		}
	}
}
