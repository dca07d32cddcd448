/*
 * Downloads one image by HTTP GET on its own thread and reports to an ImageDownloadListener.
 * startDownload starts the thread, and run calls downloadBitmap. downloadBitmap decodes the body
 * through FullSkipInputStream and passes the bitmap to onBitmapLoaded, or an error to onLoadError.
 * Both callbacks run on the download thread.
 */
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
    /**
     * Wraps the response stream so that skip returns a short count only at the end of the stream.
     */
    static class FullSkipInputStream extends FilterInputStream
    {

        // Keeps skipping until the requested count is reached or the stream ends
        @Override
        public long skip(long n)
            throws IOException
        {
            // Example: n = 100, in.skip returns 40 and then 0. read() then gets one byte, counted
            // as 1, so 41 are skipped so far and the loop asks for the other 59. A 0 skip followed
            // by read() returning -1 ends the loop early.
            long skipped;
            for (skipped = 0L; skipped < n;)
            {
                long step = in.skip(n - skipped);
                if (step == 0L)
                {
                    if (read() < 0)
                    {
                        break;
                    }
                    step = 1L;
                }
                skipped += step;
            }

            return skipped;
        }

        public FullSkipInputStream(InputStream inputstream)
        {
            super(inputstream);
        }
    }

    public interface ImageDownloadListener
    {

        void onBitmapLoaded(Bitmap bitmap);

        void onLoadError(Exception exception);
    }


    private String url;
    private ImageDownloadListener listener;

    /**
     * The listener is later called directly, with no null check.
     */
    public ImageDownloader(String url, ImageDownloadListener listener)
    {
        this.url = url;
        this.listener = listener;
    }

    private void downloadBitmap()
    {
        // Each download uses its own client, and the finally block shuts it down whatever the
        // outcome.
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet();
        try
        {
            // URI.create throws IllegalArgumentException on a malformed URL; that falls to the
            // last catch and is reported as "network error!".
            httpget.setURI(URI.create(url));
            HttpResponse httpresponse = httpclient.execute(httpget);
            int statusCode = httpresponse.getStatusLine().getStatusCode();
            // Any status other than 200 counts as an error, and the body is not read.
            if (statusCode != HttpStatus.SC_OK)
            {
                Logger.logWarning("Ad_Android_SDK", "Error " + statusCode + " while retrieving bitmap from " + url);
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
                    // Prepares a Looper for this download thread; each ImageDownloader thread runs
                    // downloadBitmap once, so this is reached at most once per thread.
                    Looper.prepare();
                    // decodeStream returns null for data it cannot decode, and that null is passed
                    // on to onBitmapLoaded.
                    Bitmap bitmap = BitmapFactory.decodeStream(fullskipinputstream);
                    listener.onBitmapLoaded(bitmap);
                }
                finally
                {
                    // The stream is closed and the entity consumed even if decoding or the
                    // listener throws.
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
            // Aborting releases the request's connection before the client is shut down in
            // finally.
            httpget.abort();
            Logger.logException("Ad_Android_SDK", "I/O error while retrieving bitmap from " + url, ioexception);
            listener.onLoadError(new Exception("I/O error!"));
        }
        catch (IllegalStateException illegalstateexception)
        {
            httpget.abort();
            Logger.logWarning("Ad_Android_SDK", "Incorrect URL: " + url);
            listener.onLoadError(new Exception("Incorrect URL!"));
        }
        catch (Exception exception)
        {
            httpget.abort();
            Logger.logException("Ad_Android_SDK", "Error while retrieving bitmap from " + url, exception);
            listener.onLoadError(new Exception("network error!"));
        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
    }

    public void startDownload()
    {
        // Plain Thread.start, so calling this a second time throws IllegalThreadStateException.
        start();
    }

    @Override
    public void run()
    {
        downloadBitmap();
    }
}
