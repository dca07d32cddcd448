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
        implements Comparator
    {

        public int compareByModified(File file, File file1)
        {
            return file.lastModified() <= file1.lastModified() ? ((long)file.lastModified() != (long)file1.lastModified() ? -1 : 0) : 1;
        }

        @Override
        public int compare(Object obj, Object obj1)
        {
            return compareByModified((File)obj, (File)obj1);
        }

    }


    private Context context;
    private CacheConfig config;

    public ImageFileCache(Context context1, CacheConfig cacheconfig)
    {
        context = context1;
        config = cacheconfig;
        trimCache(cacheDirectory());
    }

    private int availableSpaceMb()
    {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (int)((double)statfs.getBlockSize() * (double)statfs.getAvailableBlocks() / 1048576D);
    }

    private String cacheDirectory()
    {
        String s = config.getCacheDirName();
        if (TextUtils.isEmpty(s))
        {
            s = config.getDefaultCacheDirName();
        }
        if (config.getCacheLocation() == com.iflytek.voiceads.image.CacheConfig.CacheLocation.EXTERNAL_CACHE && !TextUtils.isEmpty(externalCacheDirectory()))
        {
            return (new StringBuilder()).append(externalCacheDirectory()).append(java.io.File.separator).append(s).toString();
        } else
        {
            return (new StringBuilder()).append(internalCacheDirectory()).append(java.io.File.separator).append(s).toString();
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
        return null;
    }

    private boolean trimCache(String s)
    {
        File afile[] = (new File(s)).listFiles();
        if (afile == null)
        {
            return true;
        } else
        {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                int i = 0;
                int j = 0;
                while (j < afile.length) 
                {
                    int l = i;
                    if (afile[j].getName().contains(".cache"))
                    {
                        l = (int)((long)i + afile[j].length());
                    }
                    j++;
                    i = l;
                }
                // Over 10 MB of cache files or low free space: delete the oldest files
                if (i > 0xa00000 || 10 > availableSpaceMb())
                {
                    int k = (int)((double)afile.length * 0.40000000000000002D + 1.0D);
                    Arrays.sort(afile, new FileAgeComparator());
                    for (int i1 = 0; i1 < k; i1++)
                    {
                        if (afile[i1].getName().contains(".cache"))
                        {
                            afile[i1].delete();
                        }
                    }

                }
                return availableSpaceMb() > 10;
            }
            return false;
        }
    }

    private String internalCacheDirectory()
    {
        File file = context.getCacheDir();
        String s;
        if (file != null && !TextUtils.isEmpty(file.getPath()))
        {
            s = file.getPath();
        } else
        {
            s = "";
        }
        return s;
    }

    private String fileNameFromUrl(String s)
    {
        String as[] = s.split("/");
        return as[as.length - 1];
    }

    public Bitmap getCachedBitmap(String s)
    {
        Bitmap bitmap = null;
        Object obj;
        String s1;
        if (config.getCacheLocation() == com.iflytek.voiceads.image.CacheConfig.CacheLocation.EXTERNAL_CACHE && !TextUtils.isEmpty(externalCacheDirectory()))
        {
            obj = externalCacheDirectory();
        } else
        {
            obj = internalCacheDirectory();
        }
        s1 = config.getCacheDirName();
        String s2;
        String s3;
        if (TextUtils.isEmpty(s1))
        {
            s1 = config.getDefaultCacheDirName();
        }
        s2 = config.getCacheFileName();
        if (TextUtils.isEmpty(s2))
        {
            s2 = fileNameFromUrl(config.getImageUrl());
        }
        s3 = (new StringBuilder()).append(((String) (obj))).append(java.io.File.separator).append(s1).append(java.io.File.separator).append(s2).append(".cache").toString();
        if (!TextUtils.isEmpty(s3))
        {
            obj = new File(s3);
            if (!((File) (obj)).exists())
            {
                bitmap = null;
            } else
            {
                Bitmap bitmap1 = BitmapFactory.decodeFile(s3);
                if (bitmap1 != null)
                {
                    touchFile(s3);
                    bitmap = bitmap1;
                } else
                {
                    ((File) (obj)).delete();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap)
    {
        if (bitmap != null && 10 <= availableSpaceMb())
        {
            String s = config.getCacheFileName();
            if (TextUtils.isEmpty(s))
            {
                s = fileNameFromUrl(config.getImageUrl());
            }
            s = (new StringBuilder()).append(s).append(".cache").toString();
            String s1 = cacheDirectory();
            File file = new File(s1);
            if (!file.exists())
            {
                file.mkdirs();
            }
            file = new File((new StringBuilder()).append(s1).append(java.io.File.separator).append(s).toString());
            try
            {
                file.createNewFile();
                OutputStream outputstream = new FileOutputStream(file);
                if (config.getImageUrl().contains("png"))
                {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputstream);
                } else
                if (config.getImageUrl().contains("jpg"))
                {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputstream);
                } else
                {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputstream);
                }
                outputstream.flush();
                outputstream.close();
            }
            catch (FileNotFoundException filenotfoundexception)
            {
                Logger.logError("ImageFileCache", "FileNotFoundException");
                return;
            }
            catch (IOException ioexception)
            {
                Logger.logError("ImageFileCache", "IOException");
            }
            return;
        }
    }

    public void touchFile(String s)
    {
        (new File(s)).setLastModified(System.currentTimeMillis());
    }
}
