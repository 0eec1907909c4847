/*
 * Sets the device wallpaper from a drawable resource, sized to the screen. setWallpaper works out
 * the portrait screen size and picks a target size from the device model. fitDrawable then scales
 * the bitmap through scaleDrawable to cover that size and centre-crops the overflow through
 * cropDrawable. The result is re-encoded as JPEG and handed to WallpaperManager, with the
 * unmodified resource stream as the fallback when encoding fails or memory runs out.
 */
package com.evrotia.go.mini.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.evrotia.go.mini.widget.gowidget.MemoryUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperHelper {

	private static final String[] SUPPORTED_MODELS = {"3GW100", "3GW101", "3GC100", "3GC101"};
	
	/**
	 * True only when Build.MODEL exactly equals one of SUPPORTED_MODELS; a null model gives false.
	 */
	public static boolean isSupportedModel()
	{
		boolean result = false;
		
		String buildmodel = Build.MODEL;
		if(buildmodel != null)
		{
			int len = SUPPORTED_MODELS.length;
			for(int i = 0; i < len; ++i)
			{
				if(buildmodel.equals(SUPPORTED_MODELS[i]) == true)
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/***
	 * set wallpaper to the source of resid
	 * @param context
	 * @param res
	 * @param residWallpaper
	 */
	public static void setWallpaper(Context context, Resources res, int residWallpaper) 
	{	
		MemoryUtils.onLowMemory();
		
		// Does nothing for a missing context or resources or a negative id, after
		// MemoryUtils.onLowMemory has already run.
		if(context == null || res == null || residWallpaper < 0)
			return;
		
		int oldWallpaperWidth = 0;
		int oldWallpaperHeight = 0;

		WallpaperManager wpm = null;
		InputStream in = null;
		ByteArrayOutputStream bs = null;
		
		try 
		{
			//make the size of wallpaper is accord with the screen resolution.
			if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				oldWallpaperWidth = res.getDisplayMetrics().widthPixels;
				oldWallpaperHeight = res.getDisplayMetrics().heightPixels;
			}
			else
			{
				// In landscape the display metrics are swapped, so the two values always describe
				// the portrait screen.
				oldWallpaperWidth = res.getDisplayMetrics().heightPixels;
				oldWallpaperHeight = res.getDisplayMetrics().widthPixels;
			}

			wpm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
			BitmapDrawable drawable = (BitmapDrawable)res.getDrawable(residWallpaper);
			// Listed models get a square target whose side is the portrait height; others get
			// twice the portrait width by the height. For example, a 480x800 screen gives 800x800
			// versus 960x800.
			if(isSupportedModel()) 
			{
				drawable = WallpaperHelper.fitDrawable(drawable, oldWallpaperHeight, oldWallpaperHeight, res);
			}			
			else
			{
				drawable = WallpaperHelper.fitDrawable(drawable, oldWallpaperWidth * 2, oldWallpaperHeight, res);
			}

			boolean isOmtp = true;
			
			bs = new ByteArrayOutputStream();
			// The JPEG bytes are copied into an in-memory stream for setStream; a false return
			// from compress sends control to the raw resource instead.
			if (drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bs)) 
			{
				in = new BufferedInputStream(new ByteArrayInputStream(bs.toByteArray()));
				bs.close();
				bs = null;
			}
			else
			{
				isOmtp = false;
			}
			
			if(isOmtp)
			{
				wpm.setStream(in);
				in.close();
				in = null;
			}
			else
			{
				// compression failed, use the raw resource instead
				in = res.openRawResource(residWallpaper);
				wpm.setStream(in);
				in.close();
				in = null;
			}
		}
		catch(OutOfMemoryError outofmemory) 
		{
			// On OutOfMemoryError the unscaled resource is set directly, but only if the wallpaper
			// service was already obtained; a second failure is only logged.
			MemoryUtils.onLowMemory();
			try
			{
				if(wpm != null)
				{
					in = res.openRawResource(residWallpaper);
					wpm.setStream(in);
					in.close();
					in = null;
				}
			}
			catch(Throwable throwable)
			{
				Log.i("ggheart", "fail to re-change wallpaper " + throwable);
			}
		}
		catch(IOException e) 
		{
			//not change wallpaper
			Log.i("ggheart", "fail to change wallpaper " + e);
		} 
		catch(Exception e)
		{
			Log.i("ggheart", "fail to change wallpaper " + e);
		}
		finally
		{
			// Closes any stream still open after an early exception; the normal paths set their
			// closed streams to null.
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			if(bs != null)
			{
				try
				{
					bs.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fits the drawable into the given size. If the drawable has the same size,
	 * this method will not do anything. Otherwise it will scale the drawable to
	 * satisfy the condition. If after scaling the new size is larger than the
	 * given size, it will crop the drawable.
	 */
	public static BitmapDrawable fitDrawable(BitmapDrawable drawable, int newWidth,
			int newHeight, Resources res) 
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Same-size input is returned untouched. Otherwise the larger ratio is used so the scaled
		// image covers both target sides: 1000x1600 to 960x800 gives ratios 0.96 and 0.5, scale
		// 0.96 gives 960x1536, and the crop then trims 368 rows from the top and from the bottom.
		if (width != newWidth || height != newHeight) 
		{
			float widthScale = (float) newWidth / width;
			float heightScale = (float) newHeight / height;
			float scale = widthScale > heightScale ? widthScale : heightScale;

			try 
			{
				drawable = scaleDrawable(drawable, scale, scale, res);
			} 
			catch (Exception e) 
			{
				// A failed scale returns the original drawable; a failed crop below keeps the
				// scaled one.
				return drawable;
			}

			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			if (width > newWidth || height > newHeight) 
			{
				try 
				{
					drawable = cropDrawable(drawable, newWidth, newHeight, res);
				} 
				catch (Exception e) 
				{
				}
			}
		}

		return drawable;
	}

	/**
	 * Scale the drawable according to caller
	 */
	public static BitmapDrawable scaleDrawable(Drawable drawable, float scalex, float scaley, Resources res) 
	{
		BitmapDrawable result = null;
		if (drawable != null) 
		{
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			Bitmap bitmap;
			if (drawable instanceof BitmapDrawable) 
			{
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} 
			else 
			{
				bitmap = BitmapUtils.drawableToBitmap(drawable);
			}
			
			Matrix matrix = new Matrix();
			matrix.postScale(scalex, scaley);
			// The source rectangle is the drawable's intrinsic size, and filtering is on for
			// smoother scaling; null input gives null.
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			result = new BitmapDrawable(res, scaledBitmap);
		}
		return result;
	}

	/**
	 * Crop a drawable around its center
	 */
	public static BitmapDrawable cropDrawable(BitmapDrawable drawable, int newWidth, int newHeight,
			Resources res) 
	{
		BitmapDrawable result = null;
		if (drawable != null) 
		{
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			// A target larger than the image is clamped to the image size, so the crop never
			// extends past the bitmap.
			if (width < newWidth) {
				newWidth = width;
			}

			if (height < newHeight) {
				newHeight = height;
			}

			// Half the excess on each axis centres the crop window; e.g. width 1000 cropped to 960
			// gives left 20.
			int left = (width - newWidth) >> 1;
			int top = (height - newHeight) >> 1;
			Bitmap bitmap = drawable.getBitmap();
			Matrix matrix = new Matrix();
			Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, left, top, newWidth,
					newHeight, matrix, true);
			result = new BitmapDrawable(res, croppedBitmap);
		}
		return result;
	}
}
