/*
 * Decodes an image file into a Bitmap. It first reads only the bounds to pick a power-of-two
 * sample size that fits the limits, then halves the size again after each OutOfMemoryError.
 */
package com.obtavel.xiaomi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecodeTool {

	/**
	 * 解码图片文件
	 * @param path 文件路径
	 * @param maxWidth 最大宽度，0为不限
	 * @param maxHeight 最大高度，0为不限
	 * @param tries 内存不足时缩小一半再试的次数
	 * @param config 像素格式
	 * @param mutable 是否可修改
	 * @return 图片，解码失败为null
	 */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight,
			int tries, Bitmap.Config config, boolean mutable) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		if (maxWidth > 0 || maxHeight > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// Doubles the sample size until every limited side fits. For example, 1000x800 with
			// maxWidth 300 goes 1, 2, 4, giving 250x200.
			while ((maxWidth > 0 && opts.outWidth / opts.inSampleSize > maxWidth)
					|| (maxHeight > 0 && opts.outHeight / opts.inSampleSize > maxHeight))
				opts.inSampleSize *= 2;
			opts.inJustDecodeBounds = false;
		}
		opts.inPreferredConfig = config;
		opts.inMutable = mutable;
		// With tries at 0 or less nothing is decoded and null is returned.
		for (int i = 0; i < tries; i++) {
			try {
				return BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				opts.inSampleSize *= 2;
			}
		}
		return null;
	}
}
