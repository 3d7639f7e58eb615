/*
 * Robolectric test of ImageLoader using local file URIs. A missing file must leave its view empty,
 * a 64×64 PNG with requiredSize 16 must show as 16×16, and the listener must see processing before
 * loaded. The listener records each callback name in calls.
 */
package com.torletor.android.utils.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> calls = new ArrayList<String>();

    private final ImageLoaderListener listener = new ImageLoaderListener() {
        @Override
        public ImageView onImageLoaded(ImageView imageView, Bitmap bitmap) {
            calls.add("loaded");
            return imageView;
        }

        @Override
        public Bitmap onImageProcessing(ImageView imageView, Bitmap bitmap) {
            calls.add("processing");
            return bitmap;
        }
    };

    @Test
    public void displaysScaledImageAndLeavesViewOnFailure() throws Exception {
        File png = folder.newFile("image.png");
        // Only the image's size matters here, since the expected 16×16 follows from subsampling 64
        // by 4.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView failed = new ImageView(RuntimeEnvironment.getApplication());
        ImageView loaded = new ImageView(RuntimeEnvironment.getApplication());

        // The missing file makes the connection fail with IOException, so no callback is recorded
        // for this view.
        loader.DisplayImage(new File(folder.getRoot(), "missing.png").toURI().toString(), failed, listener, 16);
        loader.DisplayImage(png.toURI().toString(), loaded, listener, 16);
        // Downloads run on worker threads while their results wait on the main looper. This polls
        // up to 500 × 10 ms, about five seconds, idling the looper each time, until both callbacks
        // for the good image have arrived.
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap bitmap = ((BitmapDrawable) loaded.getDrawable()).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
        // Exactly two entries also shows that the failed URL produced none.
        assertEquals("[processing, loaded]", calls.toString());
        assertNull(failed.getDrawable());
    }
}
