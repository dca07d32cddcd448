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

    public ImageLoader(Context context, CacheConfig cacheconfig)
    {
        callback = new ImageLoaderCallback(this);
        mainHandler = new ImageLoaderHandler(this, Looper.getMainLooper());
        config = cacheconfig;
        cache = new ImageFileCache(context, cacheconfig);
    }

    public void loadImage(Listener listener1)
    {
        listener = listener1;
        if (TextUtils.isEmpty(config.getImageUrl()))
        {
            Logger.logWarning("Ad_Android_SDK", "invalid image url");
            listener1.onImageLoaded(null);
        } else
        {
            Bitmap bitmap = cache.getCachedBitmap(config.getImageUrl());
            if (bitmap != null)
            {
                Logger.logDebug("Ad_Android_SDK", "get image from cache success!");
                listener1.onImageLoaded(bitmap);
            } else
            {
                (new ImageDownloader(config.getImageUrl(), callback)).startDownload();
            }
        }
    }

    public static interface Listener
    {

        public abstract void onImageLoaded(Bitmap bitmap);
    }

}
