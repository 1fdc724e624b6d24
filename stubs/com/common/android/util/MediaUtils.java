// Replacement for MediaUtils of the maker's utility library com.common.android.util, which can't be
// had: only the members the app calls, written from its callers.
package com.common.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display, path, MediaStore and bitmap helpers. The media store keeps its own copy of a
 * registered picture, written through the content Uri, as Android 10 and later want it.
 */
public final class MediaUtils {

	private MediaUtils() {
	}

	public static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** A name from the current date and time, to the millisecond, ending in "." + ext. */
	public static String createFileName(String ext) {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + ext;
	}

	/** The file path of a file: Uri, or of a content: Uri from its data column; else null. */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return queryData(context.getContentResolver(), uri);
		}
		return null;
	}

	private static String queryData(ContentResolver cr, Uri uri) {
		String path = null;
		Cursor c = cr.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	/** Whether the file name, not the folders above it, has an extension. */
	public static boolean hasExtension(String path) {
		return getFileName(path).lastIndexOf('.') > 0;
	}

	public static String addExtension(String path, String ext) {
		return path + "." + ext;
	}

	/** The folder of path, with a separator at its end when withSeparator. */
	public static String getDirectory(String path, boolean withSeparator) {
		String dir = path.substring(0, Math.max(path.lastIndexOf(File.separatorChar), 0));
		return withSeparator ? dir + File.separator : dir;
	}

	/** The name with its extension. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}

	/** The name without its extension. */
	public static String getBaseName(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Registers the picture at path as a MediaStore image and copies it there. A zero dateTaken
	 * stands for now and a null mimeType for JPEG. Returns the content Uri, or null on failure.
	 */
	public static Uri insertImage(ContentResolver cr, String path, String name, long dateTaken,
			int orientation, String mimeType, int width, int height) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.TITLE, getBaseName(name));
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
		values.put(MediaStore.Images.Media.DATE_TAKEN,
				dateTaken == 0L ? System.currentTimeMillis() : dateTaken);
		values.put(MediaStore.Images.Media.ORIENTATION, orientation);
		values.put(MediaStore.Images.Media.WIDTH, width);
		values.put(MediaStore.Images.Media.HEIGHT, height);
		String root = Environment.getExternalStorageDirectory().getPath() + File.separator;
		String dir = getDirectory(path, true);
		if (dir.startsWith(root)) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, dir.substring(root.length()));
		}
		Uri uri = null;
		try {
			uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			try (InputStream in = new FileInputStream(path);
					OutputStream out = cr.openOutputStream(uri)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
			return uri;
		} catch (IOException | RuntimeException e) {
			Logger.log("MediaUtils", "insertImage failed: " + e);
			if (uri != null) {
				cr.delete(uri, null, null);
			}
			return null;
		}
	}

	/** Registers a JPEG already saved, such as a reduced copy, with its own size. */
	public static Uri registerImage(ContentResolver cr, String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return insertImage(cr, path, getFileName(path), 0L, 0, null, o.outWidth, o.outHeight);
	}

	/**
	 * Decodes the file scaled to w x h: with MediaStore.Images.Thumbnails.MINI_KIND its shorter
	 * side fills the bound, with any other kind it fits inside. Unless enlarge, an image smaller
	 * than the bound keeps its size; filter smooths the scaling. Null when it can't be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int w, int h, int kind, boolean enlarge,
			boolean filter) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int width = o.outWidth;
		int height = o.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		float sw = (float) w / width;
		float sh = (float) h / height;
		float scale = kind == MediaStore.Images.Thumbnails.MINI_KIND ? Math.max(sw, sh)
				: Math.min(sw, sh);
		if (!enlarge && scale > 1f) {
			scale = 1f;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (scale * o.inSampleSize * 2 <= 1f) {
			o.inSampleSize *= 2;
		}
		Bitmap decoded = BitmapFactory.decodeFile(path, o);
		if (decoded == null) {
			return null;
		}
		int tw = Math.max(1, Math.round(width * scale));
		int th = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(decoded, tw, th, filter);
	}

	/** The centre w x h of the bitmap, at most its whole. */
	public static Bitmap cropBitmap(Bitmap src, int w, int h) {
		int cw = Math.min(w, src.getWidth());
		int ch = Math.min(h, src.getHeight());
		return Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Unless scanned, marks the folder with .nomedia so that the media scanner skips it. */
	public static boolean setupDirectory(String dir, boolean scanned) {
		try {
			return scanned || new File(dir, MediaStore.MEDIA_IGNORE_FILENAME).createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/** Removes a content: image, its MediaStore row and its file. True when the row is gone. */
	public static boolean deleteImage(Context context, Uri uri) {
		ContentResolver cr = context.getContentResolver();
		String path = queryData(cr, uri);
		boolean removed = cr.delete(uri, null, null) > 0;
		if (removed && path != null) {
			new File(path).delete();
		}
		return removed;
	}
}
