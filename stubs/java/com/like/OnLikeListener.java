/*
 * Stand-in for the LikeButton library's OnLikeListener (part of the LikeButton stand-in).
 */
package com.like;

/**
 * Told when a click turns a LikeButton on or off.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
