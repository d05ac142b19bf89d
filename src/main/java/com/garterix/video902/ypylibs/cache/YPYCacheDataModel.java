package com.garterix.video902.ypylibs.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists kept in memory by type, each saved as one Gson file ("cache_&lt;type&gt;.dat") in the
 * directory the supplier gives. Only types registered with addSaveMode are read or saved. The
 * lists handed out are the live ones, so a caller that changes one saves it with saveCacheData.
 */
public class YPYCacheDataModel {

    /**
     * Gives the cache directory each time a file is read or written; null means no directory.
     */
    public interface IYPYCacheDirectory {
        File getDirectory();
    }

    private final IYPYCacheDirectory mCacheDirectory;
    private final HashMap<Integer, Type> mListTypes = new HashMap<>();
    private final HashMap<Integer, ArrayList<Object>> mListCaches = new HashMap<>();
    private final Gson mGson = new Gson();

    public YPYCacheDataModel(IYPYCacheDirectory cacheDirectory) {
        mCacheDirectory = cacheDirectory;
    }

    /**
     * Registers a type together with the list type its file holds, e.g. ArrayList&lt;ChannelModel&gt;.
     */
    public synchronized void addSaveMode(int type, Type listType) {
        mListTypes.put(type, listType);
    }

    public synchronized void readAllCache() {
        for (int type : mListTypes.keySet()) {
            readCacheData(type);
        }
    }

    /**
     * Replaces the list in memory with the one in the file. A missing file leaves memory as it is.
     */
    public synchronized void readCacheData(int type) {
        Type listType = mListTypes.get(type);
        File file = getCacheFile(type);
        if (listType == null || file == null || !file.isFile()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            ArrayList<Object> list = mGson.fromJson(reader, listType);
            mListCaches.put(type, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the list in memory to its file; no list writes an empty one.
     */
    public synchronized void saveCacheData(int type) {
        Type listType = mListTypes.get(type);
        File file = getCacheFile(type);
        if (listType == null || file == null) {
            return;
        }
        ArrayList<Object> list = mListCaches.get(type);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            mGson.toJson(list != null ? list : new ArrayList<>(), listType, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<?> getListCacheData(int type) {
        return mListCaches.get(type);
    }

    /**
     * Inserts the model at index (0 puts it first), creating the list if needed, and saves at once.
     */
    public synchronized void addModelInCache(int type, int index, Object model) {
        ArrayList<Object> list = mListCaches.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListCaches.put(type, list);
        }
        list.add(index, model);
        saveCacheData(type);
    }

    /**
     * Removes the first equal model and saves at once. Returns false when none was found.
     */
    public synchronized boolean removeModelInCache(int type, Object model) {
        ArrayList<Object> list = mListCaches.get(type);
        if (list != null && list.remove(model)) {
            saveCacheData(type);
            return true;
        }
        return false;
    }

    /**
     * Drops the lists from memory; the files stay.
     */
    public synchronized void onDestroy() {
        mListCaches.clear();
    }

    private File getCacheFile(int type) {
        File directory = mCacheDirectory != null ? mCacheDirectory.getDirectory() : null;
        return directory != null ? new File(directory, "cache_" + type + ".dat") : null;
    }
}
