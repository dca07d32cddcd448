package com.iflytek.voiceads.image;

import android.graphics.Bitmap;
import android.os.Message;

import com.iflytek.voiceads.util.Logger;

class ImageLoaderCallback
    implements ImageDownloader.ImageDownloadListener
{

    final ImageLoader imageLoader;

    ImageLoaderCallback(ImageLoader imageloader)
    {
        imageLoader = imageloader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        Message message = imageLoader.mainHandler.obtainMessage(1, bitmap);
        imageLoader.mainHandler.sendMessage(message);
        imageLoader.cache.saveBitmap(bitmap);
        Logger.logDebug("Ad_Android_SDK", "get image from network success!");
    }

    @Override
    public void onLoadError(Exception exception)
    {
        imageLoader.mainHandler.sendMessage(imageLoader.mainHandler.obtainMessage(1, null));
        Logger.logDebug("Ad_Android_SDK", "get image from network failed!");
    }
}
