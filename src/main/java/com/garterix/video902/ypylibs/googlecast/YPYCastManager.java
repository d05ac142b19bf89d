package com.garterix.video902.ypylibs.googlecast;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Cast support of one screen. It and the optional listener listen to the cast sessions from its
 * creation until onCastPause or onCastDestroy, and again after onCastResume. The first time a
 * session starts while it listens, the intro text is shown once, on the intro colour, and never
 * again on this install.
 */
public class YPYCastManager {
    private static final String PREF_NAME = "ypy_cast";
    private static final String KEY_INTRO_SHOWN = "intro_shown";

    private final Activity mActivity;
    private final String mIntroText;
    private final int mIntroColorRes;
    private final SessionManagerListener<CastSession> mListener;
    private final SessionManager mSessionManager;

    /**
     * Shows the intro on a started session; the other callbacks have nothing to do here.
     */
    private final SessionManagerListener<CastSession> mIntroListener =
            new SessionManagerListener<CastSession>() {
                @Override public void onSessionStarting(CastSession session) { }

                @Override public void onSessionStarted(CastSession session, String sessionId) {
                    showIntroOnce();
                }

                @Override public void onSessionStartFailed(CastSession session, int error) { }

                @Override public void onSessionEnding(CastSession session) { }

                @Override public void onSessionEnded(CastSession session, int error) { }

                @Override public void onSessionResuming(CastSession session, String sessionId) { }

                @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { }

                @Override public void onSessionResumeFailed(CastSession session, int error) { }

                @Override public void onSessionSuspended(CastSession session, int reason) { }
            };

    public YPYCastManager(Activity activity, String introText, int introColorRes) {
        this(activity, introText, introColorRes, null);
    }

    public YPYCastManager(Activity activity, String introText, int introColorRes,
            SessionManagerListener<CastSession> listener) {
        mActivity = activity;
        mIntroText = introText;
        mIntroColorRes = introColorRes;
        mListener = listener;
        mSessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        listen(true);
    }

    /**
     * Adds or removes the intro listener and the given one; adding one that listens already
     * changes nothing.
     */
    private void listen(boolean isListen) {
        for (SessionManagerListener<CastSession> listener : new SessionManagerListener[]{mIntroListener, mListener}) {
            if (listener == null) {
                continue;
            }
            if (isListen) {
                mSessionManager.addSessionManagerListener(listener, CastSession.class);
            } else {
                mSessionManager.removeSessionManagerListener(listener, CastSession.class);
            }
        }
    }

    public void onCastPause() {
        listen(false);
    }

    public void onCastResume() {
        listen(true);
    }

    public void onCastDestroy() {
        listen(false);
    }

    public boolean isCastConnected() {
        CastSession session = mSessionManager.getCurrentCastSession();
        return session != null && session.isConnected();
    }

    /**
     * The media client of the current session, or null when there is no session.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = mSessionManager.getCurrentCastSession();
        return session != null ? session.getRemoteMediaClient() : null;
    }

    /**
     * Shows the intro text as a toast on the intro colour, the first time only.
     */
    private void showIntroOnce() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_INTRO_SHOWN, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_INTRO_SHOWN, true).apply();
        int padding = Math.round(16 * mActivity.getResources().getDisplayMetrics().density);
        TextView tvIntro = new TextView(mActivity);
        tvIntro.setText(mIntroText);
        tvIntro.setTextColor(0xFFFFFFFF);
        tvIntro.setGravity(Gravity.CENTER);
        tvIntro.setPadding(padding, padding, padding, padding);
        tvIntro.setBackgroundColor(ContextCompat.getColor(mActivity, mIntroColorRes));
        Toast toast = new Toast(mActivity);
        toast.setView(tvIntro);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
