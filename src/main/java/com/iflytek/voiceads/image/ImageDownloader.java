package com.iflytek.voiceads.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.iflytek.voiceads.util.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloader extends Thread
{
    static class FullSkipInputStream extends FilterInputStream
    {

        // Keeps skipping until the requested count is reached or the stream ends
        @Override
        public long skip(long l)
            throws IOException
        {
            long l1;
            for (l1 = 0L; l1 < l;)
            {
                long l2 = in.skip(l - l1);
                if (l2 == 0L)
                {
                    if (read() < 0)
                    {
                        break;
                    }
                    l2 = 1L;
                }
                l1 += l2;
            }

            return l1;
        }

        public FullSkipInputStream(InputStream inputstream)
        {
            super(inputstream);
        }
    }

    public static interface ImageDownloadListener
    {

        public abstract void onBitmapLoaded(Bitmap bitmap);

        public abstract void onLoadError(Exception exception);
    }


    private String url;
    private ImageDownloadListener listener;

    public ImageDownloader(String s, ImageDownloadListener imagedownloadlistener)
    {
        listener = null;
        url = s;
        listener = imagedownloadlistener;
    }

    private void downloadBitmap()
    {
        String s = url;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet();
        try
        {
            httpget.setURI(URI.create(s));
            HttpResponse httpresponse = httpclient.execute(httpget);
            int i = httpresponse.getStatusLine().getStatusCode();
            if (i != HttpStatus.SC_OK)
            {
                Logger.logWarning("Ad_Android_SDK", (new StringBuilder()).append("Error ").append(i).append(" while retrieving bitmap from ").append(s).toString());
                listener.onLoadError(new Exception("network error!"));
                return;
            }
            HttpEntity httpentity = httpresponse.getEntity();
            if (httpentity != null)
            {
                InputStream inputstream = null;
                try
                {
                    inputstream = httpentity.getContent();
                    FullSkipInputStream fullskipinputstream = new FullSkipInputStream(inputstream);
                    Looper.prepare();
                    Looper.getMainLooper();
                    Bitmap bitmap = BitmapFactory.decodeStream(fullskipinputstream);
                    listener.onBitmapLoaded(bitmap);
                }
                finally
                {
                    if (inputstream != null)
                    {
                        inputstream.close();
                    }
                    httpentity.consumeContent();
                }
            }
        }
        catch (IOException ioexception)
        {
            httpget.abort();
            Logger.logException("Ad_Android_SDK", (new StringBuilder()).append("I/O error while retrieving bitmap from ").append(s).toString(), ioexception);
            listener.onLoadError(new Exception("I/O error!"));
            return;
        }
        catch (IllegalStateException illegalstateexception)
        {
            httpget.abort();
            Logger.logWarning("Ad_Android_SDK", (new StringBuilder()).append("Incorrect URL: ").append(s).toString());
            listener.onLoadError(new Exception("Incorrect URL!"));
            return;
        }
        catch (Exception exception1)
        {
            httpget.abort();
            Logger.logException("Ad_Android_SDK", (new StringBuilder()).append("Error while retrieving bitmap from ").append(s).toString(), exception1);
            listener.onLoadError(new Exception("network error!"));
            return;
        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
    }

    public void startDownload()
    {
        start();
    }

    @Override
    public void run()
    {
        downloadBitmap();
    }
}
