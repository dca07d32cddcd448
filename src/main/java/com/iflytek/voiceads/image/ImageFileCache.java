/*
 * Keeps downloaded images as "<name>.cache" files in a folder chosen from CacheConfig: external
 * cache storage when configured and available, otherwise internal. The constructor trims the
 * folder. getCachedBitmap refreshes a hit's modification time and saveBitmap writes new files, so
 * trimming the oldest files drops the least recently used images. The file name comes from the
 * config, or else from the last path segment of the configured image URL.
 */
package com.iflytek.voiceads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.voiceads.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache
{
    private class FileAgeComparator
        implements Comparator<File>
    {

        @Override
        public int compare(File file, File file1)
        {
            // Sorts ascending by lastModified, oldest first, so Arrays.sort puts the files to
            // delete at the front.
            return file.lastModified() <= file1.lastModified() ? (file.lastModified() != file1.lastModified() ? -1 : 0) : 1;
        }

    }


    private Context context;
    private CacheConfig config;

    public ImageFileCache(Context context, CacheConfig config)
    {
        this.context = context;
        this.config = config;
        trimCache(cacheDirectory());
    }

    private int availableSpaceMb()
    {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes on external storage in whole MiB, computed in double so block size times
        // block count cannot overflow an int. For example, 4096-byte blocks with 5120 free gives
        // 20.
        return (int)((double)statfs.getBlockSize() * (double)statfs.getAvailableBlocks() / 1048576D);
    }

    private String cacheDirectory()
    {
        String dirName = config.getCacheDirName();
        if (TextUtils.isEmpty(dirName))
        {
            dirName = config.getDefaultCacheDirName();
        }
        // externalCacheDirectory can return null or "", and TextUtils.isEmpty treats both as
        // empty, so both cases fall back to internal storage.
        if (config.getCacheLocation() == CacheConfig.CacheLocation.EXTERNAL_CACHE && !TextUtils.isEmpty(externalCacheDirectory()))
        {
            return externalCacheDirectory() + File.separator + dirName;
        } else
        {
            return internalCacheDirectory() + File.separator + dirName;
        }
    }

    private String externalCacheDirectory()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File file = context.getExternalCacheDir();
            if (file != null)
            {
                return file.getPath();
            } else
            {
                return "";
            }
        }
        Logger.logWarning("Ad_Android_SDK", "get sdcard write permission failed!");
        // null signals that external storage is not mounted.
        return null;
    }

    private boolean trimCache(String dir)
    {
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the folder is missing or is not a directory, so there is
        // nothing to trim.
        if (files == null)
        {
            return true;
        } else
        {
            // When external storage is not mounted, nothing is trimmed and false is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                int cacheSize = 0;
                int j = 0;
                while (j < files.length) 
                {
                    if (files[j].getName().contains(".cache"))
                    {
                        // Only names containing ".cache" count toward the size.
                        cacheSize += files[j].length();
                    }
                    j++;
                }
                // Over 10 MB of cache files or low free space: delete the oldest files
                if (cacheSize > 10 * 1024 * 1024 || 10 > availableSpaceMb())
                {
                    // Deletes about 40% plus one, counted over all files in the folder. For
                    // example, 12 files gives (int)(4.8 + 1) = 5, and only the ".cache" files
                    // among those 5 oldest are removed.
                    int deleteCount = (int)(files.length * 0.4D + 1.0D);
                    Arrays.sort(files, new FileAgeComparator());
                    for (int i = 0; i < deleteCount; i++)
                    {
                        if (files[i].getName().contains(".cache"))
                        {
                            files[i].delete();
                        }
                    }

                }
                // The result tells whether more than 10 MiB stays free after trimming.
                return availableSpaceMb() > 10;
            }
            return false;
        }
    }

    private String internalCacheDirectory()
    {
        File file = context.getCacheDir();
        String path;
        if (file != null && !TextUtils.isEmpty(file.getPath()))
        {
            path = file.getPath();
        } else
        {
            path = "";
        }
        return path;
    }

    private String fileNameFromUrl(String url)
    {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    public Bitmap getCachedBitmap(String url)
    {
        Bitmap bitmap = null;
        String fileName = config.getCacheFileName();
        if (TextUtils.isEmpty(fileName))
        {
            // Uses the same naming as saveBitmap, so a saved file is found again here.
            fileName = fileNameFromUrl(config.getImageUrl());
        }
        String path = cacheDirectory() + File.separator + fileName + ".cache";
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            if (!file.exists())
            {
                bitmap = null;
            } else
            {
                // An undecodable file is deleted, so the result is null and ImageLoader downloads
                // the image again.
                Bitmap cached = BitmapFactory.decodeFile(path);
                if (cached != null)
                {
                    // Touching a hit makes it the newest file, so trimCache removes it last.
                    touchFile(path);
                    bitmap = cached;
                } else
                {
                    file.delete();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap)
    {
        // Writes nothing when less than 10 MiB is free.
        if (bitmap != null && 10 <= availableSpaceMb())
        {
            String fileName = config.getCacheFileName();
            if (TextUtils.isEmpty(fileName))
            {
                fileName = fileNameFromUrl(config.getImageUrl());
            }
            fileName += ".cache";
            String dir = cacheDirectory();
            File file = new File(dir);
            if (!file.exists())
            {
                file.mkdirs();
            }
            file = new File(dir + File.separator + fileName);
            try
            {
                // createNewFile returns false without error if the file exists, and
                // FileOutputStream then overwrites it.
                file.createNewFile();
                OutputStream outputstream = new FileOutputStream(file);
                // The format is chosen by a substring of the configured URL, with "png" checked
                // first: "x.jpg?f=png" is saved as PNG, and a URL containing neither is also saved
                // as PNG.
                if (config.getImageUrl().contains("png"))
                {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
                } else
                if (config.getImageUrl().contains("jpg"))
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
                } else
                {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
                }
                outputstream.flush();
                outputstream.close();
            }
            catch (FileNotFoundException filenotfoundexception)
            {
                Logger.logError("ImageFileCache", "FileNotFoundException");
            }
            catch (IOException ioexception)
            {
                Logger.logError("ImageFileCache", "IOException");
            }
        }
    }

    public void touchFile(String path)
    {
        new File(path).setLastModified(System.currentTimeMillis());
    }
}
