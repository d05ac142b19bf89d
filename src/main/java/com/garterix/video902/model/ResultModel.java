package com.garterix.video902.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a load: status 200 means done, 201 means a file download is still running and
 * percentage tells how far it is. The items come from the "datas" JSON key.
 */
public class ResultModel<T> {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("datas")
    private ArrayList<T> listModels;

    @SerializedName("percentage")
    private int percentage;

    public ResultModel(int status) {
        this.status = status;
    }

    public ResultModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean isResultOk() {
        return status == 200;
    }

    public boolean isDownloadingFile() {
        return status == 201;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }

    public void setListModels(List<T> listModels) {
        this.listModels = listModels != null ? new ArrayList<>(listModels) : null;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
