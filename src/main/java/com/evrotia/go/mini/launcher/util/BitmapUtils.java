package com.evrotia.go.mini.launcher.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Bitmap 工具类
 * 
 */

public class BitmapUtils {

	/**
	 * 从给出的路径中解码获得Bitmap实例
	 * 
	 * @param path
	 *            Bitmap完整路径
	 * 
	 * @return 返回对应的Bitmap实例
	 */
	public static Bitmap decodeFile(String path) {
		return decodeFile(path, null);
	}

	/**
	 * 从给出的路径中解码获得Bitmap实例
	 * 
	 * @param path
	 *            Bitmap完整路径
	 * @param opts
	 *            Options设置
	 * 
	 * @return 返回对应的Bitmap实例
	 */
	public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
		// A missing file or an out-of-memory error while decoding gives null instead of throwing.
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			File f = new File(path);
			fis = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (OutOfMemoryError outOfMemoryError) {
			outOfMemoryError.printStackTrace();
		} finally {
			// Close errors are ignored; when the file never opened, fis is still null and the
			// resulting exception is swallowed here as well.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		return bitmap;
	}

	/**
	 * 从给定的URI转换获得路径
	 * 
	 * @param activity
	 *            Activity
	 * @param uri
	 *            根据Uri获取全路径
	 * @return 路径名称
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		// An empty string, not null, is returned when the cursor is null or has no rows.
		String temp = "";
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				temp = cursor.getString(column_index);
			}
			cursor.close();
		}

		return temp;
	}

	/**
	 * 缩放bitmap
	 * 
	 * @param bitmap
	 *            Bitmap
	 * @param newWidth
	 *            宽度
	 * @param newHeight
	 *            高度
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap resizedBitmap = null;

		if (null != bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 to 50x50
			// gives factors 0.25 and 0.5.
			float scaleWidht = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidht, scaleHeight);

			// The last argument turns on filtering for smoother resampling.
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}

		return resizedBitmap;
	}

	/**
	 * Drawable TO Bitmap
	 * 
	 * @param drawable
	 *            可绘类
	 * @return 位图对象
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (null != drawable) {
			// Both sizes must be positive; a drawable without an intrinsic size reports -1, which
			// createBitmap rejects.
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Translucent drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565, which
			// has no alpha and half the bytes per pixel.
			bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);

			// The drawable paints only inside its bounds, so they must be set before draw.
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * 返回一个圆角的bitmap
	 * 
	 * @param bitmap
	 *            Original image bitmap
	 * @param pixels
	 *            The corners radius
	 * @return The bitmap which is rounded
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
		// The output is always ARGB_8888 so the cut corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clear to transparent, then draw an opaque rounded rectangle as a mask; only its alpha
		// matters, not its colour.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		// SRC_IN keeps the bitmap's pixels only where the mask is opaque, so this must come after
		// the mask is drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 把传入的bitmap处理成一个圆角半径为10的圆角bitmap
	 * 
	 * @param bitmap
	 *            Original image bitmap
	 * @return The bitmap which is rounded
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap) {
		return toRoundedCorners(bitmap, 10f);
	}

	/**
	 * 将第一个bitmap压缩到和需要的一样大小
	 * 
	 * @param bitmap
	 *            需要被压缩的bitmap
	 * @param desiredSize
	 *            目标大小
	 * @return The bitmap which is scale
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, Bitmap desiredSize) {
		return BitmapUtils.scaleBitmap(bitmap, desiredSize.getWidth(), desiredSize.getHeight());
	}

	/**
	 * bitmap转化为drawable
	 * 
	 * @param bitmap
	 *            Bitmap
	 * @return Drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
