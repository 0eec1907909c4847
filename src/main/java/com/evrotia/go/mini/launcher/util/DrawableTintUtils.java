/*
 * Recolours bitmap resources to one solid colour while keeping each pixel's alpha, so shapes keep
 * their edges but take the tint. Each method decodes the resource, copies it to a mutable
 * ARGB_8888 bitmap, rewrites pixels one at a time and wraps the result. A resource that does not
 * decode to a bitmap, such as an XML drawable, is returned untinted. The tint colour's own alpha
 * is ignored.
 */
package com.evrotia.go.mini.launcher.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class DrawableTintUtils {
	/**
	 * Example: tint 0xFF336699 turns a pixel with alpha 128 into alpha 128 with red 0x33, green
	 * 0x66, blue 0x99.
	 */
	public static Drawable tintDrawable(Resources resources, int resId, int color) {
		Drawable d = null;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		if(bitmap != null) {
			// setPixel needs a mutable bitmap, so the decoded one is copied first.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			
			int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        
	        int red = Color.red(color);
	        int green = Color.green(color);
	        int blue = Color.blue(color);
	        
	        int targetA = 0, targetR = 0, targetG = 0, targetB = 0;
	        for (int i = 0; i < width; i++) {
	            for (int j = 0; j < height; j++) {
	            	targetA = Color.alpha(bitmap.getPixel(i, j));
	                // Fully transparent pixels are skipped and left as they are.
	                if (targetA != 0) {
	                	targetR = red;
	                	targetG = green;
	                	targetB = blue;
	                	bitmap.setPixel(i, j, Color.argb(targetA, targetR, targetG, targetB));
	                }
	            }
	        }
	        d = new BitmapDrawable(resources, bitmap);
		} else {
			d = resources.getDrawable(resId);
		}
		return d;
	}
	
	public static Drawable getTintedDrawable(Resources resources, int resId, int color) {
		return tintDrawable(resources, resId, color);
	}

	/**
	 * Unlike tintDrawable, every pixel is rewritten, including transparent ones, which keep alpha
	 * 0.
	 */
	public static Drawable tintNinePatchDrawable(Resources resources, int resId, int color) {
		Drawable d = null;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		if(bitmap != null) {
			// The chunk is taken from the decoded bitmap before copying and handed to the new
			// drawable, so the stretch regions carry over.
			byte[] chunk = bitmap.getNinePatchChunk();
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			
			int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        
	        int red = Color.red(color);
	        int green = Color.green(color);
	        int blue = Color.blue(color);
	        
	        int targetA = 0, targetR = 0, targetG = 0, targetB = 0;
	        for (int i = 0; i < width; i++) {
	            for (int j = 0; j < height; j++) {
	            	targetA = Color.alpha(bitmap.getPixel(i, j));
	            	targetR = red;
	            	targetG = green;
	            	targetB = blue;
	            	bitmap.setPixel(i, j, Color.argb(targetA, targetR, targetG, targetB));
	            }
	        }
	        // The empty Rect gives the drawable zero padding.
	        d = new NinePatchDrawable(resources, bitmap, chunk, new Rect(), null);
		} else {
			d = resources.getDrawable(resId);
		}
		return d;
	}
}
