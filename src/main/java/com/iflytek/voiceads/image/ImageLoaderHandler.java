/*
 * Messages whose what is not 1 are dropped, and so is the result when the loader has no listener;
 * obj is cast straight to Bitmap, so a null result reaches the listener as null.
 */
package com.iflytek.voiceads.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Runs on the main looper: passes the downloaded bitmap (or null on error) to the loader's listener
class ImageLoaderHandler extends Handler
{

    final ImageLoader imageLoader;

    ImageLoaderHandler(ImageLoader imageLoader, Looper looper)
    {
        super(looper);
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1 && imageLoader.listener != null)
        {
            imageLoader.listener.onImageLoaded((Bitmap)message.obj);
        }
    }
}
