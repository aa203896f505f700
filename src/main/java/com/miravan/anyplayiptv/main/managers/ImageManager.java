/*
 * Loads remote images into ImageRView controls through three lookups in turn: a small in-memory
 * list of recent bitmaps, then a per-width JPEG file on disk, then a download through the
 * project's server manager. A download is written to a temporary file with a unique suffix. Its
 * callback decodes that file downsampled to the requested width, saves it as the final file,
 * caches it, and posts it on the main looper to each registered view whose URL matches. The shared
 * lists are guarded partly by the mutex object and partly by the instance monitor. While paused,
 * requested views are parked and replayed by run() once the pause is lifted.
 */
package com.miravan.anyplayiptv.main.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.server.base.ServerBase;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageManager {
	public static final String LOG_TAG = "ImageManager";
	/**
	 * Static and recreated by every constructor call. addToCache keeps it at ten entries or fewer
	 * by removing from index 0, the oldest.
	 */
	private static List<ImageCacheItem> m_cache;
	private static String imagesUrl;
	/**
	 * Views waiting for an in-flight download. updateUI matches them by their current URL and then
	 * removes them.
	 */
	private static List<ImageRView> imagesList;
	/**
	 * Views whose requests arrived while paused; run() replays and clears them.
	 */
	private static List<ImageLaterItem> waitingImagesList;
	/**
	 * True only while the batch downloadImages(List, int, int) waits on its semaphore.
	 */
	boolean m_downloadingImages;
	Boolean mIsPause = false;
	/**
	 * URLs being downloaded, compared case-insensitively. downloadImage starts nothing new once it
	 * holds 20 entries.
	 */
	ArrayList<String> downloadingList = new ArrayList<String>();
	/**
	 * Only ever grows, so a failed URL keeps showing the stub in putImage(ImageRView, ...) for as
	 * long as the manager is not paused.
	 */
	ArrayList<String> failList = new ArrayList<String>();
	/**
	 * Guards m_cache and imagesList. The synchronized methods lock the instance instead, so the
	 * two locks are separate.
	 */
	final Object mutex = new Object();
	Drawable icNoPhoto;
	/**
	 * Stub resource ids that setImageDefaultDrawable picks by width.
	 */
	int icChannel;
	int icChannelTable;
	int icEpisode;
	int icPoster;
	int icPosterBig;
	int icTV;

	public boolean isDownloadingImages() {
		return m_downloadingImages;
	}

	/**
	 * Resolved once and kept in the static field until updateImagesUrl replaces it. It serves as
	 * the prefix for the relative keys given to putImage(String, ...).
	 */
	public static String getImagesUrl() {
		if (imagesUrl != null) return imagesUrl;
		imagesUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("http://images.example/1230x660/", "Channels Logo");
		return imagesUrl;
	}

	/**
	 * Recomputes unconditionally, so later putImage calls build links from the new base.
	 */
	public static void updateImagesUrl() {
		imagesUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("http://images.example/1230x660/", "Channels Logo");
	}

	/**
	 * Replaces the static lists, which drops the cache and any views registered through an earlier
	 * instance.
	 */
	public ImageManager() {
		imagesList = new ArrayList<ImageRView>();
		waitingImagesList = new ArrayList<ImageLaterItem>();

		icNoPhoto = Utils.getDrawable(R.drawable.ic_channel_stub);
		icChannel = R.drawable.ic_stub_channel;
		icChannelTable = R.drawable.ic_stub_channel_table;
		icEpisode = R.drawable.ic_stub_episode;
		icPoster = R.drawable.ic_stub_poster;
		icPosterBig = R.drawable.ic_stub_poster_big;
		icTV = R.drawable.ic_stub_tv;
		m_cache = new ArrayList<ImageCacheItem>();
	}

	/**
	 * Lifting the pause replays the parked views through run(), which calls putImage for each one.
	 */
	public void setIsPause(Boolean isPause) {
		this.mIsPause = isPause;
		if (!mIsPause)
			run();
	}

	public Boolean getIsPause() {
		return mIsPause;
	}

	/**
	 * A URL already present is ignored even if the new bitmap has another width, so only the first
	 * width cached for a URL is kept. For example, the eleventh distinct URL evicts the entry at
	 * index 0.
	 */
	public synchronized void addToCache(String url, String path, Bitmap bitmap) {
		synchronized (mutex) {
			for (int i = 0; i < m_cache.size(); i++) {
				if (Objects.equals(m_cache.get(i).url, url))
					return;
			}
			m_cache.add(new ImageCacheItem(url, path, bitmap));
			while (m_cache.size() > 10)
				m_cache.remove(0);
		}
	}

	/**
	 * Same cache-then-disk lookup as putImage, but it neither touches a view nor starts a
	 * download. It returns null when nothing is cached or on disk, or when decoding fails.
	 */
	public Bitmap getImage(String url, int width, int height) {
		String filename = getFilenameFromURL(url);
		if (Utils.isEmpty(url))
			return null;
		// The width is part of the file name, so each size has its own file. For example, width
		// 140 and filename a.jpg give the images path followed by 140_a.jpg.
		String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
		Bitmap bitmap = findBitmap(url, width);
		if (bitmap != null)
			return bitmap;
		// While this URL is in downloadingList the disk is not read at all and the caller gets
		// null.
		if (!isDownloading(url)) {
			File f = new File(path);
			if (f.exists()) {
				try {
					bitmap = decodeFile(f, width, height);
					if (bitmap != null)
						return bitmap;
				} catch (Exception e) {
				}
			}
		}
		return null;
	}


	public void putImage(ImageRView imageView, int width, int height) {
		if (imageView == null)
			return;
		String url = imageView.getUrl();
		String filename = getFilenameFromURL(url);
		if (Utils.isEmpty(url) || isFail(url)) {
			setImageDefaultDrawable(imageView, width);
			return;
		}
		String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
		Bitmap bitmap = findBitmap(url, width);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap, url);
		} else {
			// Records the URL and size on the view so that updateUI can match this view when the
			// download completes.
			imageView.setUrl(url, width, height);
			if (!isDownloading(url)) {

				File f = new File(path);
				if (f.exists()) {
					try {
						bitmap = decodeFile(f, width, height);
						if (bitmap != null) {
							addToCache(url, path, bitmap);
							imageView.setImageBitmap(bitmap, url);
						} else {
							// Deletes the undecodable file first, because saveBitmapFile never
							// overwrites an existing file.
							f.delete();
							downloadImage(url, path, width, height, imageView);
							setImageDefaultDrawable(imageView, width);
						}
						return;
					} catch (Exception e) {
					}
				} else {
					downloadImage(url, path, width, height, imageView);
					setImageDefaultDrawable(imageView, width);
				}
			} else {
				// A download for this URL is already running. Registering the view lets that
				// download's callback update it as well.
				addToImagesList(imageView);
				setImageDefaultDrawable(imageView, width);
			}
		}
	}

	/**
	 * Treats url as a relative key. The disk file is width_url, the download link is
	 * getImagesUrl() plus url, and the cache is searched by path rather than by URL.
	 */
	public void putImage(String url, ImageRView imageView, int width, int height) {
		if (imageView == null)
			return;
		if (Utils.isEmpty(url)) {
			setImageDefaultDrawable(imageView, width);
			return;
		}
		String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, url);
		if (Utils.isEmpty(path)) {
			setImageDefaultDrawable(imageView, width);
			return;
		}
		String link = Utils.getString("%s%s", getImagesUrl(), url);
		if (Utils.isEmpty(link)) {
			setImageDefaultDrawable(imageView, width);
			return;
		}
		Bitmap bitmap = findBitmapByPath(path);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap, link);
		else {
			imageView.setUrl(link, width, height);
			File f = new File(path);
			if (f.exists()) {
				// decodeFile uses only the width, so passing 0 for height changes nothing.
				bitmap = decodeFile(f, width, 0);
				if (bitmap == null) {
					setImageDefaultDrawable(imageView, width);
					f = new File(path);
					if (f.exists()) {
						f.delete();
					}
					return;
				}
				addToCache(link, path, bitmap);
				imageView.setImageBitmap(bitmap, link);
			} else {
				setImageDefaultDrawable(imageView, width);
				downloadImage(link, path, width, height, imageView);
			}
		}
	}

	/**
	 * A hit needs the same URL and a bitmap whose pixel width equals width. Entries with a null
	 * url or bitmap are skipped.
	 */
	Bitmap findBitmap(String url, int width) {
		synchronized (mutex) {
			if (m_cache != null) {
				for (int i = 0; i < m_cache.size(); i++) {
					ImageCacheItem item = m_cache.get(i);
					if (item != null && item.url != null && item.bitmap != null) {
						if (Objects.equals(item.url, url)) {
							if (item.bitmap.getWidth() == width)
								return item.bitmap;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The path already encodes the width, so no width check is needed. An entry whose bitmap is
	 * null yields null here, which callers treat as a miss.
	 */
	Bitmap findBitmapByPath(String path) {
		synchronized (mutex) {
			for (int i = 0; i < m_cache.size(); i++) {
				ImageCacheItem item = m_cache.get(i);
				if (Objects.equals(item.path, path)) {
					return item.bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * Compares by identity, so each view appears at most once whatever URL it carries.
	 */
	private void addToImagesList(ImageRView imageView) {
		synchronized (mutex) {
			for (ImageView view : imagesList) {
				if (view == imageView)
					return;
			}
			imagesList.add(imageView);
		}
	}

	/**
	 * A view that is already parked keeps its first width and height, and the later request is
	 * dropped.
	 */
	private void addToWaitingImagesList(ImageRView imageView, int width, int height) {
		for (ImageLaterItem itm : waitingImagesList) {
			if (itm.imageView == imageView)
				return;
		}
		waitingImagesList.add(new ImageLaterItem(imageView, width, height));
	}

	/**
	 * Returns false while paused, so failed URLs are looked up again.
	 */
	synchronized Boolean isFail(String url) {
		if (mIsPause)
			return false;
		for (int i = 0; i < failList.size(); i++) {
			if (failList.get(i).equalsIgnoreCase(url))
				return true;
		}
		return false;
	}

	synchronized void setFailURL(String url) {
		failList.add(url);
	}

	/**
	 * Returns false while paused, so putImage goes on to downloadImage, which parks the view.
	 */
	synchronized Boolean isDownloading(String url) {
		if (mIsPause)
			return false;
		for (int i = 0; i < downloadingList.size(); i++) {
			if (downloadingList.get(i).equalsIgnoreCase(url)) return true;
		}
		return false;
	}

	/**
	 * The decrement after a removal makes the loop recheck the element that shifted into slot i,
	 * so every matching entry is removed.
	 */
	synchronized void stopDownloading(String url) {
		for (int i = 0; i < downloadingList.size(); i++) {
			if (downloadingList.get(i).equalsIgnoreCase(url)) {
				downloadingList.remove(i);
				i--;
			}
		}
	}

	synchronized void startDownloading(String url) {
		downloadingList.add(url);
	}

	/**
	 * Decodes the temporary download, saves it to dstPath, caches it and deletes the temporary
	 * file. When decoding fails, the temporary file is left in place and null is returned.
	 */
	synchronized Bitmap saveBitmap(String srcPath, String url, String dstPath, int width, int height) {
		Bitmap bitmap = decodeFile(new File(srcPath), width, height);
		if (bitmap != null) {
			// saveBitmapFile returns null if writing fails, so the cached entry then holds no
			// bitmap, while the caller still receives the decoded one.
			addToCache(url, dstPath, saveBitmapFile(bitmap, dstPath));
			File f = new File(srcPath);
			if (f.exists())
				f.delete();
		}
		return bitmap;
	}

	/**
	 * An existing file is left untouched. Otherwise the bitmap is written as JPEG at quality 60.
	 */
	static Bitmap saveBitmapFile(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			try (FileOutputStream out = new FileOutputStream(filePath)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Three naming schemes are chosen by constants. The database scheme stores a random name per
	 * URL, so the same URL maps to the same file later. The long scheme strips the scheme prefix,
	 * drops ampersands and turns slashes and question marks into underscores.
	 */
	String getFilenameFromURL(String url) {
		if (url != null) {
			if (IConstants.USE_DATABASE_IMAGE_FILENAMES) {
				String filename = Project.getProject().getDBManager().getFilenameForURL(url);
				if (filename == null) {
					filename = Utils.generateUniqueName() + ".jpg";
					Project.getProject().getDBManager().saveFilenameForUrl(url, filename);
				}
				return filename;
			} else if (IConstants.USE_LONG_IMAGE_FILENAMES) {
				return url
						.replace("http://", "")
						.replace("https://", "")
						.replace("&", "")
						.replace("/", "_")
						.replace("?", "_");
			} else {
				String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
				int i = filename.lastIndexOf('.');
				if (i > 0) return filename;
				// No extension in the last segment: use the previous path segment instead
				String l = url.replace("/" + filename, "");
				filename = l.substring(l.lastIndexOf('/') + 1, l.length());
				return filename;
			}
		}
		return null;
	}

	/**
	 * Runs once per view, because the flag is set even when setting the resource throws. Widths
	 * 110, 205, 160 and 220 and the two groups of four each pick their own stub. Any other width
	 * gets icNoPhoto.
	 */
	public void setImageDefaultDrawable(ImageRView imageView, int width) {
		if (!imageView.isHasDefDrawable()) {
			try {
				if (width == 110) {
					imageView.setImageResource(icChannel);
				} else if (width == 205) {
					imageView.setImageResource(icChannelTable);
				} else if (width == 213 || width == 197 || width == 206 || width == 192) {
					imageView.setImageResource(icEpisode);
				} else if (width == 140 || width == 119 || width == 118 || width == 139) {
					imageView.setImageResource(icPoster);
				} else if (width == 220) {
					imageView.setImageResource(icPosterBig);
				} else if (width == 160) {
					imageView.setImageResource(icTV);
				} else {
					imageView.setImageDrawable(icNoPhoto);
				}
			} catch (Exception e) {
			}
			imageView.setHasDefDrawable(true);
		}
	}

	/**
	 * While paused the view is only parked. Otherwise, with 20 or more downloads in flight,
	 * nothing starts and the view keeps its stub.
	 */
	private void downloadImage(String url, String dstPath, int width, int height, ImageRView imageView) {
		if (mIsPause) {
			addToWaitingImagesList(imageView, width, height);
		} else {
			if (downloadingList.size() < 20) {
				addToImagesList(imageView);
				startDownloading(url);
				// The unique suffix keeps concurrent downloads aimed at the same final file from
				// writing to the same temporary file.
				String srcPath = dstPath + "." + Utils.generateUniqueName();
				final String downloadPath = srcPath;
				final String _url = url;
				Project.getProject().getServerManager().downloadImage(url, srcPath, true, (ctx, status, obj, error) -> {
					// On error the URL is marked failed and its waiting views are dropped, so they
					// keep their stubs.
					if (error != null) {
						stopDownloading(_url);
						setFailURL(_url);
						try {
							removeFromImagesList(_url);
						} catch (Exception ignored) {
						}
						return;
					}
					stopDownloading(_url);
					// Only status 1 leads to saving and updating. Any other status only clears the
					// in-flight mark.
					if (status == 1) {
						Bitmap b = saveBitmap(downloadPath, url, dstPath, width, height);
						if (b != null)
							updateUI(_url, b);
					}
				});
			}
		}
	}

	/**
	 * Tries the cache, then the width-specific file on disk. If neither yields a bitmap, null is
	 * passed on to the matching views.
	 */
	void updateUI(String url, int width) {
		try {
			Bitmap bitmap = findBitmap(url, width);
			if (bitmap == null) {
				String filename = getFilenameFromURL(url);
				if (Utils.isEmpty(url)) return;
				String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
				File f = new File(path);
				if (f.exists()) {
					bitmap = decodeFile(f, width, 0);
				}
			}
			updateUI(url, bitmap);
		} catch (Exception e) {
			Log.i("TAG", e.getLocalizedMessage());
		}

	}

	/**
	 * The update is posted to the main looper because download callbacks may run on other threads.
	 * Matching views are then unregistered, so each is updated only once.
	 */
	void updateUI(final String url, final Bitmap bitmap) {
		try {
			synchronized (mutex) {
				for (int i = 0; i < imagesList.size(); i++) {
					final ImageRView imageView = imagesList.get(i);
					if (imageView != null && imageView.getUrl() != null && url.contentEquals(imageView.getUrl())) {
						new Handler(IPTVApplication.getAppContext().getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap, url);
							}
						});
					}
				}
				removeFromImagesList(url);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Walks backwards so that removals do not skip elements. Entries that are null or have no URL
	 * are pruned as well.
	 */
	private void removeFromImagesList(String url) {
		synchronized (mutex) {
			for (int i = imagesList.size() - 1; i >= 0; i--) {
				ImageRView view = imagesList.get(i);
				if (view == null || view.getUrl() == null || url.contentEquals(view.getUrl()))
					imagesList.remove(i);
			}
		}
	}

	/**
	 * Passes -1 as the height.
	 */
	public void downloadImages(List<String> imgs, int width, Boolean b) {
		downloadImages(imgs, width, -1, b);
	}

	/**
	 * With b true the batch runs on the calling thread and then once more on a new thread. With b
	 * false it runs only on a new thread.
	 */
	public void downloadImages(List<String> imgs, int width, int height, Boolean b) {
		if (b) {
			downloadImages(imgs, width, height);
			downloadImages(imgs, width, height, false);
		} else {
			new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
				@Override
				public void run() {
					ImageManager.this.downloadImages(imgs, width, height);
				}
			}).start();
		}
	}

	/**
	 * Prefetches a batch. Null URLs, URLs in flight and URLs whose file exists are skipped. The
	 * method then blocks until every callback has run or the timer fires. For example, with three
	 * URLs and one already on disk, num becomes 2 and the semaphore is released after the second
	 * callback.
	 */
	void downloadImages(final List<String> images, final int width, final int height) {
		if (mIsPause)
			return;
		final AtomicInteger threadCount = new AtomicInteger();
		int num = images.size();
		if (num > 0) {
			threadCount.set(0);
			List<String> imgs = new ArrayList<String>();
			for (int i = 0; i < images.size(); i++) {
				String url = images.get(i);
				if (url != null) {
					String filename = getFilenameFromURL(url);
					String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
					if (!isDownloading(url) && !new File(path).exists()) {
						imgs.add(url);
					}
				}
			}
			num = imgs.size();
			threadCount.set(num);
			if (num > 0) {
				m_downloadingImages = true;
				// Starts with zero permits, so acquire blocks until either the timer or the last
				// callback releases it.
				final Semaphore semaphore = new Semaphore(0);
				// Stop waiting for the downloads after two seconds at the latest
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						semaphore.release();
					}
				}).start();
				for (int i = 0; i < imgs.size(); i++) {
					String url = imgs.get(i);
					final String _url = url;
					String filename = getFilenameFromURL(url);
					String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
					startDownloading(url);
					String srcPath = path + "." + Utils.generateUniqueName();
					final String _path = path;
					final String _srcPath = srcPath;
					Project.getProject().getServerManager().downloadImage(url, srcPath, false, (ctx, status, obj, error) -> {
						if (error == null) {
							saveBitmap(_srcPath, _url, _path, width, height);
						}
						threadCount.set(threadCount.get() - 1);
						stopDownloading(_url);
						updateUI(_url, width);
						if (threadCount.get() <= 0)
							semaphore.release();
					});
				}
				try {
					semaphore.acquire();
				} catch (InterruptedException ignored) {
				}
				m_downloadingImages = false;
			}
		}
	}

	/**
	 * Reads only the bounds first, then decodes with a power-of-two inSampleSize so that the
	 * result is not narrower than width times density. For example, outWidth 1230, width 140 and
	 * density 2 give ww 280, and scale goes from 1 to 2 to 4, giving about 307 px. Height is
	 * unused, and any exception returns null.
	 */
	public Bitmap decodeFile(File f, int width, int height) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();
			DisplayMetrics metrics = IPTVApplication.getAppContext().getResources().getDisplayMetrics();
			int ww = (int) (width * metrics.density);
			int scale = 1;
			while ((o.outWidth / scale) / 2 >= ww) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Runs each parked request again, then clears the list.
	 */
	synchronized void run() {
		if (waitingImagesList != null) {
			for (ImageLaterItem item : waitingImagesList) {
				putImage(item.imageView, item.width, item.height);
			}
			waitingImagesList.clear();
		}
	}

	/**
	 * Downloads a single image without registering it in downloadingList or imagesList. updateUI
	 * runs whether or not an error occurred.
	 */
	void downloadImage(String url, int width, int height) {
		String filename = getFilenameFromURL(url);
		String path = Utils.getString("%s%d_%s", Utils.getAppImagesPath(), width, filename);
		String srcPath = path + "." + Utils.generateUniqueName();
		final String downloadPath = srcPath;
		final String dstPath = path;
		final String _url = url;
		Project.getProject().getServerManager().downloadImage(url, srcPath, false, (ctx, status, obj, error) -> {
			if (error == null) {
				saveBitmap(downloadPath, _url, dstPath, width, height);
			}
			updateUI(_url, width);
		});
	}

	/**
	 * Cache entry that is matched by url in findBitmap and by path in findBitmapByPath.
	 */
	class ImageCacheItem {
		String path;
		String url;
		Bitmap bitmap;

		ImageCacheItem(String url, String path, Bitmap bitmap) {
			this.path = path;
			this.url = url;
			this.bitmap = bitmap;
		}
	}

	/**
	 * A request parked during a pause, holding the view and the size to pass back to putImage.
	 */
	class ImageLaterItem {
		ImageRView imageView;
		int width;
		int height;

		ImageLaterItem(ImageRView imageView, int width, int height) {
			this.imageView = imageView;
			this.width = width;
			this.height = height;
		}
	}
}
