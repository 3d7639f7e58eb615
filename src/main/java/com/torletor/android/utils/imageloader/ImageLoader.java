/*
 * Shows remote images in ImageViews. DisplayImage records which URL each view last asked for and
 * shows a cached bitmap at once. On a miss, one of three worker threads downloads and subsamples
 * the image in decodeUrl, caches it by URL and posts back to the main thread. There showImage runs
 * only if the view still wants that URL, and the listener can replace the bitmap before it is set.
 */
package com.torletor.android.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread, scales them down, keeps them in memory by URL and shows
 * them in ImageViews.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Holds the bitmap exactly as decodeUrl returned it, not the listener's processed one.
     */
    private final Map<String, Bitmap> mMemoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    // The URL each view was bound to last, so a recycled view doesn't get an older image.
    private final Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so the posted Runnables touch views on the UI thread.
     */
    private final Handler mHandler;

    public ImageLoader(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * A URL that fails leaves the view as it is.
     */
    public void DisplayImage(final String url, final ImageView imageView, final ImageLoaderListener listener, final int requiredSize) {
        // Recorded first, so a download for an earlier URL on this view that finishes later fails
        // the URL check in the posted Runnable.
        mImageViews.put(imageView, url);
        Bitmap cached = mMemoryCache.get(url);
        // A cache hit is shown synchronously on the calling thread, without going through the
        // handler.
        if (cached != null) {
            showImage(imageView, cached, listener);
            return;
        }

        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeUrl(url, requiredSize);
                // Nothing is cached and the listener is never called, so the next request for this
                // URL downloads it again.
                if (bitmap == null) {
                    return;
                }
                mMemoryCache.put(url, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(mImageViews.get(imageView))) {
                            showImage(imageView, bitmap, listener);
                        }
                    }
                });
            }
        });
    }

    private void showImage(ImageView imageView, Bitmap bitmap, ImageLoaderListener listener) {
        // The view shows whatever onImageProcessing returns, and onImageLoaded receives that same
        // bitmap.
        Bitmap processed = listener.onImageProcessing(imageView, bitmap);
        imageView.setImageBitmap(processed);
        listener.onImageLoaded(imageView, processed);
    }

    /**
     * Decodes the image with the largest power-of-two subsampling that keeps both sides at
     * requiredSize or more.
     */
    private Bitmap decodeUrl(String url, int requiredSize) {
        byte[] data;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "Failed to load " + url, e);
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int scale = 1;
        // Example: a 64×64 image with requiredSize 16 goes from 1 to 2 (32≥16), then to 4 (16≥16),
        // and stops because 8<16, so inSampleSize is 4 and the result is 16×16.
        while (options.outWidth / (scale * 2) >= requiredSize && options.outHeight / (scale * 2) >= requiredSize) {
            scale *= 2;
        }

        // A fresh Options object has inJustDecodeBounds off, so this pass decodes real pixels;
        // bytes that are not an image make it return null.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
