package com.garterix.video902.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the listed items: id, name and image path come from JSON. Two models are equal when they
 * are of the same class and have the same id, which list removal and the downloaded-list lookup
 * rely on.
 */
public abstract class AbstractModel {

    @SerializedName("id")
    protected long id;

    @SerializedName("name")
    protected String name;

    @SerializedName("img")
    protected String img;

    /**
     * Transient, so Gson neither reads nor writes it: the flag is set again from the favorite
     * list after loading.
     */
    private transient boolean isFavorite;

    public AbstractModel() {
    }

    public AbstractModel(long id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Returns a separate copy of this model, or null for a model that cannot be copied. Subclasses
     * that can be copied override it and return their own type.
     */
    public AbstractModel cloneObject() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((AbstractModel) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
