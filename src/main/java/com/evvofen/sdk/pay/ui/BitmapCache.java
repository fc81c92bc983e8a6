package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evvofen.sdk.pay.util.FileUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图片缓存 外部调用
 */
public class BitmapCache {

	/**
	 * Key:图片名称 VALUE：bitmap
	 */
	private Map bitmaps = null;

	/**
	 * 构造方法
	 * */
	public BitmapCache() {
		// Plain HashMap without synchronization.
		bitmaps = new HashMap(0);
	}

	/**
	 * method to get the Bitmap image according to imagePath
	 * 
	 * @param imageName
	 *            图片名字，如：top3_action.png
	 * @return Bitmap
	 * @see Bitmap
	 */
	public Bitmap getBitmap(String imageName, int mode) {
		Bitmap bm = null;
		// Presence is checked by key, so a cached null bitmap is returned again without reloading.
		if (bitmaps.containsKey(imageName)) {
			bm = (Bitmap) bitmaps.get(imageName);
		} else {
			bm = FileUtils.getBitmap(imageName, mode);
			// The first load is stored even when it is null.
			putBitmap(imageName, bm);
		}
		return bm;
	}

	/**
	 * method to get the Drawable image according to imagePath
	 * 
	 * @param imageName
	 *            图片名字，如：top3_action.png
	 * @return Drawable
	 * @see Drawable
	 */
	public BitmapDrawable getDrawable(Context con, String imageName,
			int mode) {
		Bitmap bm = getBitmap(imageName, mode);
		return new BitmapDrawable(con.getResources(), bm);
	}

	/**
	 * 释放所占用的空间
	 */
	public void recycleAll() {
		Iterator iterator = bitmaps.values().iterator();
		Bitmap bm = null;
		while (iterator.hasNext()) {
			bm = (Bitmap) iterator.next();

			// Each cached bitmap is released once. Clearing afterwards makes later requests reload
			// from file.
			FileUtils.releaseBitmap(bm);

		}
		bitmaps.clear();
	}

	public void putBitmap(String imageName, Bitmap bm) {
		bitmaps.put(imageName, bm);
	}

}
