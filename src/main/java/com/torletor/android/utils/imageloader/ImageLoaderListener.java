/*
 * Abstract callback pair for image loading: one hook transforms a fetched bitmap for its view, the
 * other receives the loaded result.
 */
package com.torletor.android.utils.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageLoaderListener {

    abstract public ImageView onImageLoaded(ImageView imageView, Bitmap bitmap);
    abstract public Bitmap onImageProcessing(ImageView imageView, Bitmap originalBitmap);

}
