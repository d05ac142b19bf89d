/*
 * Holds app-wide state in one shared instance: ad rates, the playlist size limit, the list being
 * played, configuration parsed from an asset, and a disk cache of favorite and downloaded channel
 * lists. getInstance builds the instance on first use, and onDestroy drops it so the next call
 * builds a fresh one. Whenever favorites are read from the cache, every entry is flagged as
 * favorite. updateFavoriteForList then matches other lists against those entries by id. Download
 * file names are derived from each model. A video counts as downloaded in getFileDownloaded only
 * when its file exists and an equal model is in the download list.
 */
package com.garterix.video902.dataMng;

import android.content.Context;
import android.text.TextUtils;

import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.model.AbstractModel;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.setting.ISettingConstantsToy;
import com.garterix.video902.ypylibs.cache.YPYCacheDataModel;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.IOUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class ToyTotalDataManager implements ToyConstants, ISettingConstantsToy {
    /**
     * The single shared instance. It is null until getInstance first runs, and null again after
     * onDestroy.
     */
    private static ToyTotalDataManager totalDataManager;
    private YPYCacheDataModel mYPYCacheModel;
    private ConfigureModel configureModel;
    /**
     * -2 means the rate was never set, and the getter then reports 1. Any other value is returned
     * as stored, including 0 or -1.
     */
    private long rateViewAds = -2;
    private long rateDownloadAds = -2;
    private long rateSplashAds;

    private long currentTime;
    private boolean isAllowShowSaleOff;
    private long maximumFreeVideo;
    private long maxVideoInPlaylist;

    /**
     * The setter stores the caller's list reference, so later changes the caller makes to that
     * list show up here.
     */
    private ArrayList<ChannelModel> listPlayingVideos;
    private boolean isShowRate;
    private String urlMoreApp;

    private ToyTotalDataManager(Context context) {
        // The lambda is only evaluated when the cache model invokes it. Both registered cache
        // types hold lists of ChannelModel, which the unchecked casts further down depend on.
        mYPYCacheModel = new YPYCacheDataModel(() -> getDirectoryTemp(context));
        // cache type 3: favorite videos
        mYPYCacheModel.addSaveMode(TYPE_TAB_FAVORITE, new TypeToken<ArrayList<ChannelModel>>() {
        }.getType());
        // cache type 11: downloaded videos
        mYPYCacheModel.addSaveMode(TYPE_TAB_DOWNLOAD, new TypeToken<ArrayList<ChannelModel>>() {
        }.getType());
    }

    /**
     * Parses the configure asset only while no model is held. A failed read or parse is printed
     * and leaves the model null, so a later call tries again.
     */
    public void getConfigureModelWithCheck(Context context) {
        try {
            if (configureModel == null) {
                readConfigure(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context passed on the first call is used. The directory supplier captures it, and
     * contexts passed on later calls are ignored.
     */
    public static ToyTotalDataManager getInstance(Context context) {
        if (totalDataManager == null) {
            totalDataManager = new ToyTotalDataManager(context);
        }
        return totalDataManager;
    }

    private void readConfigure(Context context) {
        configureModel = ToyJsonParsingUtils.parsingConfigureModel(IOUtils.readStringFromAssets(context, FILE_CONFIGURE));
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    public long getRateViewAds() {
        if (rateViewAds == -2) return 1;
        return rateViewAds;
    }

    public long getRateDownloadAds() {
        if (rateDownloadAds == -2) return 1;
        return rateDownloadAds;
    }

    public void setRateViewAds(long rateViewAds) {
        this.rateViewAds = rateViewAds;
    }

    public void setRateDownloadAds(long rateDownloadAds) {
        this.rateDownloadAds = rateDownloadAds;
    }

    public long getMaxVideoInPlaylist() {
        // 0 is the field's default when nothing was set, so it falls back to the
        // MAX_VIDEO_IN_PLAYLIST constant. Any other value, even a negative one, is returned as is.
        if (maxVideoInPlaylist == 0)
            return MAX_VIDEO_IN_PLAYLIST;

        return maxVideoInPlaylist;
    }

    public void setMaxVideoInPlaylist(long maxVideoInPlaylist) {
        this.maxVideoInPlaylist = maxVideoInPlaylist;
    }

    public ArrayList<ChannelModel> getListPlayingVideos() {
        return listPlayingVideos;
    }

    public void setListPlayingVideos(ArrayList<ChannelModel> listPlayingVideos) {
        this.listPlayingVideos = listPlayingVideos;
    }


    public boolean isShowRate() {
        return isShowRate;
    }

    public void setShowRate(boolean showRate) {
        isShowRate = showRate;
    }

    //////////////////////////////////////////////////////////
    private File getDirectoryCached(Context context) {
        try {
            // Prefers the external cache directory and uses the internal one when the external one
            // is null. Any exception results in null.
            return context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File getDirectoryTemp(Context context) {
        File file = getDirectoryCached(context);
        if (file != null) {
            // Creates DIR_TEMP inside the cache folder when it is absent and returns it. The
            // result is null only when no cache folder was found.
            file = new File(file, DIR_TEMP);
            if (!file.exists()) file.mkdirs();
            return file;
        }
        return null;
    }


    public ArrayList<?> getListData(int typeCache) {
        if (mYPYCacheModel != null)
            return mYPYCacheModel.getListCacheData(typeCache);
        return null;
    }

    /**
     * Loads every registered cache type, then sets the favorite flag on each loaded favorite
     * entry. The context parameter is not used here.
     */
    public void readAllCache(Context context) {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.readAllCache();
            ArrayList<?> listFavorite = getListData(TYPE_TAB_FAVORITE);
            if (listFavorite != null && listFavorite.size() > 0) {
                // The cast holds because TYPE_TAB_FAVORITE was registered with an
                // ArrayList<ChannelModel> type in the constructor.
                for (ChannelModel model : (ArrayList<ChannelModel>) listFavorite) {
                    model.setFavorite(true);
                }
            }
        }
    }

    /**
     * Works like readAllCache but reads one type only. The favorite-flag pass runs only when that
     * type is TYPE_TAB_FAVORITE.
     */
    public void readTypeData(Context context, int cacheType) {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.readCacheData(cacheType);
            if (cacheType == TYPE_TAB_FAVORITE) {
                ArrayList<?> listFavorite = getListData(TYPE_TAB_FAVORITE);
                if (listFavorite != null && listFavorite.size() > 0) {
                    for (ChannelModel model : (ArrayList<ChannelModel>) listFavorite) {
                        model.setFavorite(true);
                    }
                }
            }
        }
    }

    public void saveListCacheModel(int cacheType) {
        if (mYPYCacheModel != null)
            mYPYCacheModel.saveCacheData(cacheType);
    }

    public void addModelToCache(int cacheType, Object model) {
        // Passes 0 as the position for the new entry. Nothing is written to disk until
        // saveListCacheModel is called.
        if (mYPYCacheModel != null)
            mYPYCacheModel.addModelInCache(cacheType, 0, model);
    }

    public boolean removeModelToCache(int cacheType, Object model) {
        if (mYPYCacheModel != null)
            return mYPYCacheModel.removeModelInCache(cacheType, model);
        return false;
    }

    /**
     * Sets the flag on the first model whose id matches and returns that model's index from
     * indexOf. A null list, an empty list or no match gives -1. For example, ids [5, 9, 12] with
     * channelId 9 give index 1.
     */
    public int updateFavoriteForId(ArrayList<ChannelModel> listData, long channelId, boolean isFavorite) {
        if (listData != null && listData.size() > 0) {
            for (ChannelModel model : listData) {
                if (model.getId() == channelId) {
                    model.setFavorite(isFavorite);
                    return listData.indexOf(model);
                }
            }
        }
        return -1;
    }

    /**
     * Each item's flag is set to true when its id is in the cached favorites and to false
     * otherwise. If no favorite list is loaded, every item ends up not favorite.
     */
    public void updateFavoriteForList(ArrayList<ChannelModel> listViewData) {
        ArrayList<ChannelModel> listFavorite = (ArrayList<ChannelModel>) getListData(TYPE_TAB_FAVORITE);
        if (listViewData != null && listViewData.size() > 0) {
            for (ChannelModel model : listViewData) {
                model.setFavorite(isInFavoriteList(listFavorite, model.getId()));
            }
        }
    }

    /**
     * Matches on id only. Any exception while scanning is printed and treated as "not a favorite".
     */
    private boolean isInFavoriteList(ArrayList<ChannelModel> listFavorite, long channelId) {
        try {
            if (listFavorite != null && listFavorite.size() > 0) {
                for (AbstractModel modelObject : listFavorite) {
                    if (modelObject.getId() == channelId) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * After this call, this manager's cache methods do nothing because the cache model is null.
     * The next getInstance call builds a new manager and registers the cache types again.
     */
    public void onDestroy() {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.onDestroy();
            mYPYCacheModel = null;
        }
        currentTime = 0;
        totalDataManager = null;
    }

    public long getRateSplashAds() {
        return rateSplashAds;
    }

    public void setRateSplashAds(long rateSplashAds) {
        this.rateSplashAds = rateSplashAds;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    //for downloaded
    public File getDownloaded(Context context) {
        return checkOrCreateFolder(getDirectoryCached(context), DIR_DOWNLOADED);
    }

    private File checkOrCreateFolder(File parent, String childFileName) {
        try {
            if (parent == null) return null;
            File undone = new File(parent, childFileName);
            if (!undone.exists())
                undone.mkdirs();
            return undone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks only for a regular file at the derived path. Unlike getFileDownloaded, it does not
     * look at the download cache list.
     */
    public boolean isFileDownloaded(Context context, ChannelModel channelModel) {
        File file = getDownloadFileNoCheck(context, channelModel);
        return file != null && file.exists() && file.isFile();
    }

    public File getDownloadFileNoCheck(Context context, ChannelModel channelModel) {
        try {
            File fileDownloaded = getDownloaded(context);
            if (fileDownloaded != null) {
                // Offline models use their stored path as the file name. Online ones use the MD5
                // hash of their link plus FORMAT_CACHE, so the same link always maps to the same
                // file.
                String filePath = channelModel.isOffline() ? channelModel.getPath() : ApplicationUtils.getMd5Hash(channelModel.getLink()) + FORMAT_CACHE;
                return new File(fileDownloaded, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the absolute path only when the file exists and an equal model, compared with equals
     * rather than id, is in the download list. Otherwise it returns null.
     */
    public String getFileDownloaded(Context context, ChannelModel channelModel) {
        File file = getDownloadFileNoCheck(context, channelModel);
        if (file != null && file.exists() && file.isFile()) {
            ArrayList<ChannelModel> listDownloaded = (ArrayList<ChannelModel>) getListData(TYPE_TAB_DOWNLOAD);
            if (listDownloaded != null && listDownloaded.size() > 0) {
                for (ChannelModel model : listDownloaded) {
                    if (model.equals(channelModel)) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }

    public boolean isAllowShowSaleOff() {
        return isAllowShowSaleOff;
    }

    public void setAllowShowSaleOff(boolean allowShowSaleOff) {
        isAllowShowSaleOff = allowShowSaleOff;
    }

    public long getMaximumFreeVideo() {
        return maximumFreeVideo;
    }

    public void setMaximumFreeVideo(long maximumFreeVideo) {
        this.maximumFreeVideo = maximumFreeVideo;
    }

    public String getUrlMoreApp() {
        // A null or empty value falls back to a fixed default address.
        if (TextUtils.isEmpty(urlMoreApp))
            return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/more_apps.json?alt=media&token=YOUR_STORAGE_TOKEN";
        return urlMoreApp;
    }

    public void setUrlMoreApp(String urlMoreApp) {
        this.urlMoreApp = urlMoreApp;
    }
}
