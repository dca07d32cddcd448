/*
 * Carries the cache settings for one image. The url is the only value a caller supplies; the
 * directory and file names start null and the location starts at INTERNAL_CACHE, and with no
 * setters here every instance keeps those defaults.
 */
package com.iflytek.voiceads.image;

// Where and under which name ImageFileCache keeps one downloaded image.
// A null dir name or file name makes the cache use its defaults
// (getDefaultCacheDirName(), and the last part of the image url).
public class CacheConfig
{
    /**
     * INTERNAL_CACHE is the only value this class ever assigns.
     */
    public static enum CacheLocation
    {
        EXTERNAL_CACHE, INTERNAL_CACHE
    }


    private String imageUrl;
    private String cacheDirName;
    private String cacheFileName;
    private CacheLocation cacheLocation;

    public CacheConfig(String imageUrl)
    {
        this.imageUrl = imageUrl;
        cacheDirName = null;
        cacheFileName = null;
        cacheLocation = CacheLocation.INTERNAL_CACHE;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getCacheDirName()
    {
        return cacheDirName;
    }

    public String getDefaultCacheDirName()
    {
        return "ad_image_cache";
    }

    public String getCacheFileName()
    {
        return cacheFileName;
    }

    public CacheLocation getCacheLocation()
    {
        return cacheLocation;
    }
}
