/*
 * Plays the videos of the list held in mTotalMng one at a time in a VideoView, starting at the
 * index from the intent. playVideo loads each video, the prepared listener starts it, and on
 * completion changeVideo loads the next one under the free-play limit. A handler loop ticks the
 * sleep time stored in mTotalMng down while playback runs. Favorite taps update the model and
 * broadcast the change so the list screens can follow.
 */
package com.garterix.video902;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.ypylibs.view.CircularProgressBar;
import com.garterix.video902.ypylibs.view.MaterialIconView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

/**
 * Player screen. Plays the shared playing list from the index in KEY_INDEX, the downloaded file
 * when there is one. Moving to another video counts as a play for free users. A running sleep
 * timer counts down while the video plays and closes the screen when it ends.
 */
public class ToyVideoVerticalActivity extends ToyFragmentActivity implements View.OnClickListener {

    /**
     * Created while the activity is constructed on the main thread, so the sleep ticks run there
     * and may touch views; its callbacks are removed in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_control)
    RelativeLayout mLayoutControl;
    @BindView(R.id.img_overlay)
    ImageView mImgOverlay;
    @BindView(R.id.surface_view)
    VideoView mVideoView;
    @BindView(R.id.img_fake)
    ImageView mImgFake;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.tv_sleep_info)
    AppCompatTextView mTvSleepInfo;
    @BindView(R.id.progressBar)
    CircularProgressBar mCircularProgressBar;
    @BindView(R.id.btn_favourite)
    LikeButton mBtnFav;

    /**
     * Taken from mTotalMng; changeVideo only sets an mIndex within its bounds.
     */
    private ArrayList<ChannelModel> mListVideos;
    private int mIndex;

    /**
     * Runs each second; while the video plays it takes that second off the sleep time. At zero it
     * stops the player and closes the screen.
     */
    private final Runnable mSleepRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                // Example: with 5000 ms left while playing, the tick stores 4000 and shows it; a
                // paused video keeps its time.
                final long time = mTotalMng.getCurrentTime() - 1000;
                if (time <= 0) {
                    // Storing 0 means a later player screen starts without a timer.
                    mTotalMng.setCurrentTime(0);
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    finish();
                    return;
                }
                mTotalMng.setCurrentTime(time);
                mTvSleepInfo.setText(getStringFromMillis(time));
            }
            // Re-posts itself every second, paused or not, until the time runs out or onDestroy
            // clears the handler.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getResId() {
        return R.layout.activity_video_vertical;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        mListVideos = mTotalMng.getListPlayingVideos();
        // With nothing to play, the screen closes before any listener or timer is set.
        if (mListVideos == null || mListVideos.size() == 0) {
            finish();
            return;
        }
        // Defaults to the first video.
        mIndex = getIntent().getIntExtra(KEY_INDEX, 0);

        final long sleepTime = mTotalMng.getCurrentTime();
        // A sleep time of 0 or below means no timer: the label is hidden and no tick is posted.
        mTvSleepInfo.setVisibility(sleepTime > 0 ? View.VISIBLE : View.GONE);
        if (sleepTime > 0) {
            mTvSleepInfo.setText(getStringFromMillis(sleepTime));
            mHandler.postDelayed(mSleepRunnable, 1000);
        }

        mVideoView.setOnPreparedListener(() -> {
            mCircularProgressBar.setVisibility(View.GONE);
            // Each newly prepared path starts playing on its own, and the spinner shown by
            // playVideo is hidden.
            startVideo();
        });
        mVideoView.setOnCompletionListener(() -> {
            pauseVideo();
            // Moves on to the next video; at the last one changeVideo returns, and the player
            // stays paused.
            changeVideo(mIndex + 1);
        });
        mBtnFav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                onFavorite(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                onFavorite(false);
            }
        });
        playVideo();
    }

    private void playVideo() {
        final ChannelModel model = mListVideos.get(mIndex);
        mTvTitle.setText(model.getName());
        mBtnFav.setLiked(model.isFavorite());
        // The button shows play and the spinner stays up until the prepared listener starts the
        // video.
        mBtnPlay.setText(R.string.player_play);
        mCircularProgressBar.setVisibility(View.VISIBLE);
        // Setting the path starts preparation, and the prepared listener then plays it.
        mVideoView.setVideoPath(model.getLinkPlay(this));
    }

    /**
     * Moves to the video at index, counted as a play. The ends of the list and a reached free
     * limit leave the current video as it is.
     */
    private void changeVideo(int index) {
        // Example: with 5 videos, next on index 4 asks for 5 and nothing changes.
        if (index < 0 || index >= mListVideos.size()) {
            return;
        }
        if (isLimitedVideo()) {
            showDialogUpgradePremium(null);
            return;
        }
        // The play is counted only once the move is allowed, before the new video loads.
        increasePlayTime();
        mIndex = index;
        playVideo();
    }

    private void startVideo() {
        mVideoView.start();
        mBtnPlay.setText(R.string.player_pause);
    }

    private void pauseVideo() {
        mVideoView.pause();
        mBtnPlay.setText(R.string.player_play);
    }

    private void onFavorite(boolean isFav) {
        final ChannelModel model = mListVideos.get(mIndex);
        // Saves the flag, then broadcasts the change so the other screens can update their lists.
        updateFavorite(model, isFav);
        sendFavBroadcast(model.getId(), isFav);
    }

    @Override
    @OnClick({R.id.img_fake, R.id.btn_play, R.id.btn_back, R.id.btn_next, R.id.btn_prev, R.id.btn_forward, R.id.btn_replay})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.img_fake) {
            // The header and the controls toggle together, following the header's current state.
            final int visibility = mLayoutHeader.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            mLayoutHeader.setVisibility(visibility);
            mLayoutControl.setVisibility(visibility);

        } else if (id == R.id.btn_play) {
            if (mVideoView.isPlaying()) {
                pauseVideo();
            } else {
                startVideo();
            }

        } else if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.btn_next) {
            changeVideo(mIndex + 1);

        } else if (id == R.id.btn_prev) {
            changeVideo(mIndex - 1);

        } else if (id == R.id.btn_forward) {
            mVideoView.seekTo(mVideoView.getCurrentPosition() + FAST_FORWARD_DELTA_SEEK);

        } else if (id == R.id.btn_replay) {
            // Clamped at 0: with a 10000 ms step at 4000 ms the seek goes to 0, not to -6000.
            mVideoView.seekTo(Math.max(0, mVideoView.getCurrentPosition() - REWIND_DELTA_SEEK));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; the sleep timer keeps ticking but counts only while
        // the video plays.
        pauseVideo();
    }

    /**
     * The player is released before super.onDestroy, which unbinds the views.
     */
    @Override
    protected void onDestroy() {
        // Stops the sleep loop so it cannot touch the released player or the finished screen.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.release();
        super.onDestroy();
    }
}
