/*
 * UI configuration that Gson fills from integer keys ui_tab1 to ui_tab4 and ui_detail. The fields
 * have only getters, so any key absent from the JSON stays 0.
 */
package com.garterix.video902.model;

import com.google.gson.annotations.SerializedName;

public class ConfigureModel {

    @SerializedName("ui_tab1")
    private int uiTab1;

    @SerializedName("ui_tab2")
    private int uiTab2;

    @SerializedName("ui_tab3")
    private int uiTab3;

    @SerializedName("ui_tab4")
    private int uiTab4;

    @SerializedName("ui_detail")
    private int uiDetail;

    public int getUiTab1() {
        return uiTab1;
    }

    public int getUiTab2() {
        return uiTab2;
    }

    public int getUiTab3() {
        return uiTab3;
    }

    public int getUiTab4() {
        return uiTab4;
    }

    public int getUiDetail() {
        return uiDetail;
    }
}
