/*
 * Gson-mapped app entry that adds a package name from key "pkg" and an animated image URL from
 * "img_anim" to the id, name and image passed to the superclass.
 */
package com.garterix.video902.model;

import com.google.gson.annotations.SerializedName;

public class AppModel extends AbstractModel {

    @SerializedName("pkg")
    private String pkg;

    @SerializedName("img_anim")
    private String imgAnimUrl;

    public AppModel(long id, String name, String imagePath) {
        super(id, name, imagePath);
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getImgAnimUrl() {
        return imgAnimUrl;
    }
}
