/*
 * Gson target that holds a single package name from key "pkg".
 */
package com.garterix.video902.model;

import com.google.gson.annotations.SerializedName;

public class PkgModel {

    @SerializedName("pkg")
    private String pkg;

    public String getPkg() {
        return pkg;
    }
}
