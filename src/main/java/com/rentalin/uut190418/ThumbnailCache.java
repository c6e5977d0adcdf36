/*
 * Process-wide thumbnail loader. It decodes asset images one at a time on a background thread and
 * posts each result back to the main thread, which puts it in the map and hands it to the waiting
 * ThumbnailTarget. Because the map is read in load and written only in the posted Runnable, load
 * must be called on the main thread. A path found in the map is returned at once. Otherwise load
 * returns null, and the caller shows the image only when its target is called.
 */
package com.rentalin.uut190418;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes thumbnails from the assets off the main thread and keeps them in memory by path. The
 * map is only touched on the main thread.
 */
final class ThumbnailCache {

    /**
     * Created once by getInstance and then shared by every caller for the life of the process.
     */
    private static ThumbnailCache instance;

    /**
     * Keyed by asset path, and never emptied in the shown code.
     */
    private final Map<String, BitmapDrawable> thumbnails = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread means decodes run one after another, in the order they were requested.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted results run on the UI thread whatever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Resources resources;

    private ThumbnailCache(Context context) {
        // Taking the application context's resources means the shared instance holds no reference
        // to the activity that first asked for it.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * synchronized, so two threads calling at once cannot create two instances.
     */
    static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Returns the kept thumbnail at once, or null after starting a load that hands it to the target.
     */
    BitmapDrawable load(final String path, final ThumbnailTarget target) {
        BitmapDrawable kept = thumbnails.get(path);
        if (kept != null) {
            return kept;
        }
        // Two calls for the same path before the first decode ends both decode. The later put
        // replaces the earlier drawable, and each target still gets its own drawable.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = resources.getAssets().open(path);
                    // Declared final outside the inner try so that the posted Runnable can capture
                    // it.
                    final BitmapDrawable drawable;
                    try {
                        drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                    // The map write and the view update are posted here because they must happen
                    // on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbnails.put(path, drawable);
                            target.onLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // On a failed read nothing is cached and the target is never called, so the
                    // next load of that path tries again.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
