/*
 * Uploads a local image with a description to PHOTOUPLOAD_BASE_URL + photo/upload through the file
 * overload of sendRequest, after checking that the file exists.
 */
package com.android.zing.api;

import android.content.Context;
import android.util.Log;

import com.android.zing.ZME_Base;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ZME_Photo extends ZME_ASyncGraphAPI {

	public ZME_Photo(ZME_Base base) {
		super(base);
	}

	public void uploadPhoto(final Context context, final String filepath,
			final String description, final RequestListener listener) {
		// The path form only wraps the string in a File; the existence check below does the rest.
		this.uploadPhoto(context, new File(filepath), description, listener);
	}

	public void uploadPhoto(final Context context, final File file,
			final String description, final RequestListener listener) {

		if (file != null && file.exists()) {

			Log.d("ZME_ASyncGraphAPI", ">>>> ZME_Photo :: uploadPhoto");

			final String endpoint = ZME_Base.PHOTOUPLOAD_BASE_URL
					+ photoUploadEndpoint;
			final HashMap<String, String> params = new HashMap<String, String>();

			params.put("access_token", base.getAccessToken());
			params.put("description", description);

			super.sendRequest(endpoint, params, file, listener);

			Log.d("ZME_ASyncGraphAPI", "<<<< ZME_Photo :: uploadPhoto");
		} else if (listener != null) {
			// Fired synchronously on the caller's thread, unlike the async callbacks; a null file
			// gives the message path 'null' not found.
			listener.onFileNotFoundException(new FileNotFoundException("path '"
					+ file + "' not found"));
		}
	}
}
