/*
 * Playlist entry with only the superclass id, name and image, all of which cloneObject copies.
 */
package com.garterix.video902.model;

public class PlaylistModel extends AbstractModel {

    public PlaylistModel() {

    }

    public PlaylistModel(long id, String name, String imagePath) {
        super(id, name, imagePath);
    }

    @Override
    public PlaylistModel cloneObject() {
        return new PlaylistModel(id, name, img);
    }
}
