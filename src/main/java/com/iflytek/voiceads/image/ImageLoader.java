/*
 * Loads the configured image for a Listener. An empty URL answers null at once, and a cached file
 * answers synchronously on the caller's thread. Otherwise an ImageDownloader thread fetches the
 * image, and ImageLoaderCallback sends the result to mainHandler and saves it to the cache.
 */
package com.iflytek.voiceads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.voiceads.util.Logger;

public class ImageLoader
{
    private CacheConfig config;
    final ImageFileCache cache;
    ImageDownloader.ImageDownloadListener callback;
    Listener listener;
    private final int concurrency = 1;
    Handler mainHandler;

    public ImageLoader(Context context, CacheConfig config)
    {
        callback = new ImageLoaderCallback(this);
        // Bound to the main looper, so messages sent from the download thread are handled on the
        // main thread.
        mainHandler = new ImageLoaderHandler(this, Looper.getMainLooper());
        this.config = config;
        cache = new ImageFileCache(context, config);
    }

    public void loadImage(Listener listener)
    {
        // Only the latest listener is kept; each call replaces the one stored by an earlier call.
        this.listener = listener;
        if (TextUtils.isEmpty(config.getImageUrl()))
        {
            Logger.logWarning("Ad_Android_SDK", "invalid image url");
            listener.onImageLoaded(null);
        } else
        {
            Bitmap bitmap = cache.getCachedBitmap(config.getImageUrl());
            if (bitmap != null)
            {
                Logger.logDebug("Ad_Android_SDK", "get image from cache success!");
                listener.onImageLoaded(bitmap);
            } else
            {
                new ImageDownloader(config.getImageUrl(), callback).startDownload();
            }
        }
    }

    public interface Listener
    {

        void onImageLoaded(Bitmap bitmap);
    }

}
