/*
 * Gson-mapped channel that resolves either a local or a remote play source and builds Chromecast
 * media info. getLinkPlay prefers a downloaded file over the remote link, but getMediaInfo always
 * uses the remote link. A non-empty path marks the channel as offline. cloneObject copies the id,
 * name, image, du, link, path and favorite flag into a new instance.
 */
package com.garterix.video902.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garterix.video902.R;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ChannelModel extends AbstractModel {

    @SerializedName("du")
    private String du;

    @SerializedName("link")
    private String link;

    @SerializedName("path")
    private String path;

    public ChannelModel() {
    }

    public ChannelModel(long id, String name, String imagePath) {
        super(id, name, imagePath);
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the downloaded file's absolute path only when the data manager gives a file that
     * exists on disk. A null result or a deleted file falls back to link.
     */
    public String getLinkPlay(final Context context) {
        File file = ToyTotalDataManager.getInstance(context).getDownloadFileNoCheck(context, this);

        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        } else
            return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    @Override
    public ChannelModel cloneObject() {
        ChannelModel model = new ChannelModel(id, name, img);

        model.setDu(du);
        model.setLink(link);
        model.setPath(path);
        model.setFavorite(isFavorite());

        return model;
    }

    /**
     * Only link is cast, so a downloaded copy is never used here. Returns null when link is null
     * or empty.
     */
    public MediaInfo getMediaInfo(Context context) {
        String urlStream = link;

        if (TextUtils.isEmpty(urlStream)) {
            return null;
        }

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, name);
        // An empty name is replaced by the app name for both subtitle and artist, so the receiver
        // still has a label.
        if (!TextUtils.isEmpty(name)) {
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, name);
            mediaMetadata.putString(MediaMetadata.KEY_ARTIST, name);
        } else {
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, context.getString(R.string.app_name));
            mediaMetadata.putString(MediaMetadata.KEY_ARTIST, context.getString(R.string.app_name));
        }

        // Only an image string starting with "http" is passed on. Null, empty or any other value
        // uses the default Cast image.
        if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
            mediaMetadata.addImage(new WebImage(Uri.parse(img)));
            mediaMetadata.addImage(new WebImage(Uri.parse(img)));
        } else {
            mediaMetadata.addImage(new WebImage(Uri.parse(ToyConstants.URL_IMAGE_DEFAULT_FOR_CHROME_CAST)));
            mediaMetadata.addImage(new WebImage(Uri.parse(ToyConstants.URL_IMAGE_DEFAULT_FOR_CHROME_CAST)));
        }

        Log.e("DCM", "=====>urlStream="+urlStream);

        MediaInfo.Builder builderMediaInfo = new MediaInfo.Builder(urlStream)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata);
        // The content type is chosen from the link text. For example, a link ending in
        // "/Live.M3U8" lowercases to contain ".m3u8" and is sent as HLS, while every other link is
        // labeled MP4.
        if (urlStream.toLowerCase().contains(".m3u8")) {
            builderMediaInfo.setContentType("application/x-mpegurl");
        } else {
            builderMediaInfo.setContentType("video/mp4");
        }

        return builderMediaInfo.build();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Null and "" both count as online, and any other path counts as offline.
     */
    public boolean isOffline() {
        return !TextUtils.isEmpty(path);
    }
}
