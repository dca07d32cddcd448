/*
 * Passes ImageDownloader results back to its ImageLoader by sending message 1 to the loader's
 * mainHandler; both methods run on the download thread.
 */
package com.iflytek.voiceads.image;

import android.graphics.Bitmap;

import com.iflytek.voiceads.util.Logger;

class ImageLoaderCallback
    implements ImageDownloader.ImageDownloadListener
{

    final ImageLoader imageLoader;

    ImageLoaderCallback(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        // Sends before saving, so delivery does not wait for the file write.
        imageLoader.mainHandler.sendMessage(imageLoader.mainHandler.obtainMessage(1, bitmap));
        imageLoader.cache.saveBitmap(bitmap);
        Logger.logDebug("Ad_Android_SDK", "get image from network success!");
    }

    @Override
    public void onLoadError(Exception exception)
    {
        // Failure uses the same code 1 as success, with a null object meaning no image.
        imageLoader.mainHandler.sendMessage(imageLoader.mainHandler.obtainMessage(1, null));
        Logger.logDebug("Ad_Android_SDK", "get image from network failed!");
    }
}
