package com.meldero.hooin.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * It is the intermediate to launch the capture or select image ,then call back
 * the Host result,user only care about the image file after the whole chain
 * finished
 */

public class ImagePicker {
	private File imageFile; // store the image file path for future use on the
							// captured photo
	private Host callback;
	Activity activity;

	public final int REQUEST_CAPTURE = 1;
	public final int REQUEST_PICK = 2;

	public void attach(Host callback) {
		this.callback = callback;
		activity = callback.getActivity();
	}

	/**
	 * Each launch assigns a new millisecond-named file in the cache "images" dir, even for a pick.
	 * The capture result is later read from this field, so launch must come before
	 * onActivityResult on the same instance. A flag other than the two constants starts nothing.
	 */
	public void launch(int flag) {
		File parentDir = AppUtils.getCacheDir(activity, "images");
		imageFile = new File(parentDir, System.currentTimeMillis() + ".jpg");

		if (flag == REQUEST_CAPTURE) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the photo into imageFile, and the result is
			// not returned in the intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			intent.putExtra("return-data", false);
			activity.startActivityForResult(intent, REQUEST_CAPTURE);
		} else if (flag == REQUEST_PICK) {
			Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
			getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(getAlbum, REQUEST_PICK);
		}
	}

	// should call back this one on the activity
	public void onActivityResult(int requestCode, Intent data) {
		// Only the request code is checked here. For a pick, data must be non-null and carry a
		// URI. A URI with no file path is handed on as null, which the host reports as missing.
		if (requestCode == REQUEST_CAPTURE) {
			deliverCapturedImage();
		} else if (requestCode == REQUEST_PICK) {
			String path = getPathFromUri(data.getData());
			callback.setImagePath(path == null ? null : new File(path));
		}
	}

	// call back the captured file
	private void deliverCapturedImage() {
		// A cancelled capture leaves no file behind, so nothing is delivered.
		if (!imageFile.exists()) {
			return;
		}

		callback.setImagePath(imageFile);
	}

	/**
	 * Reads the MediaStore DATA column for the URI. Returns null when the query has no rows or the
	 * column is null.
	 */
	private String getPathFromUri(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(columnIndex);
		}
		cursor.close();
		return path;
	}

	public interface Host {
		Activity getActivity();

		void setImagePath(File file);
	}
}
