/*
 * Loads a bitmap for an ImageView from three tiers in turn: an in-memory soft-reference cache
 * keyed by URL, a file named by the MD5 of the URL in an app image folder, and a download on a new
 * thread. A hit in memory or on disk is returned at once and applied straight away. A download
 * result comes back through a Handler to the ImageCallback, and the view is tagged with its URL so
 * that a late result is applied only if the view still wants that URL. The static setViewImage
 * helpers share one lazily created loader instance.
 */
package com.obtavel.xiaomi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoaderMenu {
	
	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure. A key can stay in the map
	 * after its bitmap is gone. Download threads put into it while the UI thread reads it.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Holds the URLs whose downloads are in flight; a URL is added before its thread starts and
	 * removed when the Handler gets the result.
	 */
	private HashSet<String> loadThread = new HashSet<String>();
	private static AsyncImageLoaderMenu imageLoader;
	/**
	 * Cache folder under the app root; each file in it is named by Md5Maker.md5 of the image URL.
	 */
	private String floderStr = FileUtils.getAppFloderString() + "image"
			+ File.separator;
	private static int imgwidth;
	private static int imgheight;

	
	/**
	 * 设置图片
	 * @param imageView控件
	 * @param imgUrl图片地址
	 * @param resId默认显示图片
	 * @param width
	 * @param height
	 */
	public static void setViewImage1(ImageView imageView, String imgUrl,int resId,
			int width, int height) {
		imgwidth = width;
		imgheight = height;
		imageView.setImageResource(resId);

		setViewImage(imageView, imgUrl);

	}


	public static void setViewImage(final ImageView imageView, final String imgUrl) {

		// Every static call shares this one instance, so the folder check in the constructor runs
		// once.
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoaderMenu();
		}
		// The tag records the URL this view now wants; a callback for an older URL fails the
		// equals check below and is dropped, which matters when views are reused.
		imageView.setTag(imgUrl);
		try {
			Bitmap bitmap = imageLoader.loadBitmap(imgUrl,
					new ImageCallback() {
						public void imageLoadedSuccess(Bitmap bitmap,String imageUrl) {
							if (imageView.getTag().equals(imageUrl)) {
								imageView.setImageBitmap(bitmap);
							}
						}

						public void imageLoadedFail(String imageUrl) {
						}
					}, true);

			// A non-null result comes from memory or disk and is shown at once; null means a
			// download has started and the callback will set the image later.
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else {
				imageView.setImageDrawable(null);
			}
		} catch (OutOfMemoryError e) {
			// On running out of memory the view is left as it is and a collection is requested.
			System.gc();
		}

	}

	/**
	 * 设置imageview的宽高，背景不是图片的异步加载
	 * @param imageView
	 * @param imgUrl
	 * @param drawableId
	 * @param width
	 */
	public static void setViewImage(final Context context,
			final ImageView imageView, final String imgUrl, final int drawableId,
			final int width) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoaderMenu();
		}
		imageView.setTag(imgUrl);
		try {

			Bitmap bitmap = imageLoader.loadBitmap(imgUrl,
					new ImageCallback() {
						public void imageLoadedSuccess(Bitmap bitmap,String imageUrl) {
							if (imageView.getTag().equals(imageUrl)) {
								int h = bitmap.getHeight();
								int w = bitmap.getWidth();
								LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								imagebtn_params.width = width;
								// The height keeps the bitmap's aspect ratio at the given width,
								// in integer maths: width 300 and a 600x400 bitmap give
								// 300*400/600 = 200.
								imagebtn_params.height = width * h / w;
								imageView.setLayoutParams(imagebtn_params);
								
								@SuppressWarnings("deprecation")
								BitmapDrawable bd = new BitmapDrawable(context.getResources(),bitmap);
								// The bitmap is set as the background, so it stretches to the
								// resized layout bounds.
								imageView.setBackgroundDrawable(bd);
							}
						}

						public void imageLoadedFail(String imageUrl) {
						}
					}, true);

			// Unlike the two-argument overload, a miss here leaves the view's current image
			// unchanged.
			if (bitmap != null) {
				int h = bitmap.getHeight();
				int w = bitmap.getWidth();
				LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imagebtn_params.width = width;
				imagebtn_params.height = width * h / w;
				imageView.setLayoutParams(imagebtn_params);
				
				@SuppressWarnings("deprecation")
				BitmapDrawable bd = new BitmapDrawable(context.getResources(),bitmap);
				imageView.setBackgroundDrawable(bd);
			}

		} catch (OutOfMemoryError e) {
			System.gc();
		}

	}
	
	/**
	 * Ensures the cache folder exists; a failed mkdirs is ignored, and the disk write path then
	 * fails and falls back to a direct decode.
	 */
	public AsyncImageLoaderMenu() {
		if (floderStr != null)
			FileUtils.isFolderExists(floderStr);

	}

	/**
	 * Both methods run on the thread whose Looper the Handler in loadBitmap was bound to.
	 */
	public interface ImageCallback {
		public void imageLoadedSuccess(Bitmap bitmap,String imageUrl);
		public void imageLoadedFail(String imageUrl);
	}



	public Bitmap loadBitmap(final String imageUrl, final ImageCallback callback,final boolean isSave) throws OutOfMemoryError {
		Bitmap bitmap = getImageCache(imageUrl);
		if (bitmap == null) {
			final String imageName = floderStr + Md5Maker.md5(imageUrl);
			bitmap = getImageFile(imageName);
			if (bitmap != null) {
				// A disk hit is also put into the memory cache, so the next lookup skips the file
				// decode.
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
			} else {
				// A Handler built without a Looper argument binds to the calling thread's Looper,
				// so loadBitmap must run on a thread that has one (normally the UI thread), and
				// the callback then runs there.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						loadThread.remove(imageUrl);
						// arg1 1 means success with the bitmap in obj, and 0 means failure.
						if (msg.arg1 == 1)
							callback.imageLoadedSuccess((Bitmap) msg.obj,imageUrl);
						else if (msg.arg1 == 0)
							callback.imageLoadedFail(imageUrl);
					}
				};
				loadThread.add(imageUrl);
				new Thread() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						try {
							boolean isFile=false;
							// With isSave set, isFileExists(name, true) creates an empty file if
							// needed, and the download is then written to disk and decoded from
							// there. If isSave is off, or creating the file fails, the stream is
							// decoded in memory and nothing is saved.
							if(isSave){
								try{
									isFile=FileUtils.isFileExists(imageName, true);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							Bitmap bitmap=null;
							if(isFile){
								FileUtils.writeFile(
										new URL(imageUrl).openStream(),
										imageName);
								bitmap=getImageFile(imageName);
								
							}else{
								InputStream is = new URL(imageUrl).openStream();
								try {
									bitmap=BitmapFactory.decodeStream(is);
								} finally {
									is.close();
								}
							}
							if (bitmap != null) {
								imageCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));
								msg.arg1 = 1;
								msg.obj = bitmap;
							} else {
								msg.arg1 = 0;
							}
						} catch (Exception e) {
							msg.arg1 = 0;
							e.printStackTrace();
						}
						msg.sendToTarget();
					}
				}.start();
			}
		}
		return bitmap;
	}
	
	private Bitmap getImageCache(String imageUrl) {
		// A cleared soft reference yields null and counts as a miss, but its key stays in the map.
		if (imageCache.containsKey(imageUrl))
			return imageCache.get(imageUrl).get();
		else
			return null;
	}
	
	private Bitmap getImageFile(String imageName) {
		Bitmap bitmap;
		try {
			// Decodes only an existing file, in RGB_565 (two bytes per pixel); running out of
			// memory returns null, so loadBitmap falls through to a fresh download.
			bitmap = FileUtils.isFileExists(imageName) ? BitmapDecodeTool.decodeBitmap(imageName, 0, 0, 3, Bitmap.Config.RGB_565, false) : null;
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = null;
		}
		return bitmap;
	}
}
