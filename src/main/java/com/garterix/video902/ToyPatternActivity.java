/*
 * Collects the tapped dots as a string of digits and runs a small mode machine over mType. Create
 * keeps a first pattern and switches to confirm. Confirm saves the pattern through
 * ToySettingManager and turns the lock on. Check compares against the stored pattern. Taps only
 * append to mPattern; the Done button reads it, clears it, acts by mode and refreshes the title.
 * Success in confirm or check leaves for the next screen, and every other outcome stays here with
 * a toast.
 */
package com.garterix.video902;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garterix.video902.setting.ToySettingManager;

/**
 * Pattern lock screen. The pattern is the order in which the nine numbered dots are tapped, e.g.
 * "1254". "type_pattern" says what to do: 6 create, 7 confirm, 8 check. After success the tab
 * screen opens when "is_play" is true, otherwise the main menu.
 */
public class ToyPatternActivity extends ToyFragmentActivity {
    /**
     * Index i holds the dot for digit i + 1, so the pattern string uses the digits 1 to 9 in tap
     * order.
     */
    private static final int[] DOT_IDS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4,
            R.id.dot_5, R.id.dot_6, R.id.dot_7, R.id.dot_8, R.id.dot_9};
    /**
     * Only create mode checks this length; a confirm or check pattern of any length, even empty,
     * is simply compared.
     */
    private static final int MIN_DOTS = 4;

    /**
     * Starts from the intent, with check when the extra is absent, and onDone then switches it
     * between create and confirm.
     */
    private int mType;
    private boolean isPlay;
    private TextView mTvTitle;
    /**
     * Holds the digits tapped since the last clear; each digit appears at most once because a
     * selected dot ignores further taps.
     */
    private final StringBuilder mPattern = new StringBuilder();
    /**
     * The pattern made in step 6, waiting for its confirmation in step 7.
     */
    private String mFirstPattern;

    @Override
    public int getResId() {
        return R.layout.activity_pattern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(KEY_TYPE_PATTERN, TYPE_CHECK_PATTERN);
        isPlay = getIntent().getBooleanExtra(KEY_IS_PLAY, false);
        mTvTitle = findViewById(R.id.tv_title);
        for (int i = 0; i < DOT_IDS.length; i++) {
            // Captured per iteration so each listener appends its own digit; for i = 4 the dot
            // appends 5.
            final int number = i + 1;
            findViewById(DOT_IDS[i]).setOnClickListener(v -> {
                // A dot counts once per pattern.
                if (!v.isSelected()) {
                    v.setSelected(true);
                    mPattern.append(number);
                }
            });
        }
        findViewById(R.id.btn_clear).setOnClickListener(v -> clearPattern());
        findViewById(R.id.btn_done).setOnClickListener(v -> onDone());
        // Runs last so the title matches the mode read from the intent.
        updateTitle();
    }

    private void updateTitle() {
        if (mType == TYPE_CREATE_PATTERN) {
            mTvTitle.setText(R.string.title_create_pattern);
        } else if (mType == TYPE_CONFIRM_PATTERN) {
            mTvTitle.setText(R.string.title_confirm_pattern);
        } else {
            mTvTitle.setText(R.string.title_check_pattern);
        }
    }

    private void clearPattern() {
        // Clearing the buffer and the selected state together keeps them in step, so every dot can
        // be tapped again.
        mPattern.setLength(0);
        for (int id : DOT_IDS) {
            findViewById(id).setSelected(false);
        }
    }

    private void onDone() {
        String pattern = mPattern.toString();
        // The pattern is copied before clearing, so every outcome starts the next attempt with no
        // dots, including failures and the early return for a short pattern.
        clearPattern();
        if (mType == TYPE_CREATE_PATTERN) {
            // Example: taps 1, 2, 5 give "125", length 3, which is refused while the mode stays
            // create.
            if (pattern.length() < MIN_DOTS) {
                showToast(R.string.info_pattern_too_short);
                return;
            }
            mFirstPattern = pattern;
            // The next Done compares against mFirstPattern; the title changes at the end of this
            // method.
            mType = TYPE_CONFIRM_PATTERN;
        } else if (mType == TYPE_CONFIRM_PATTERN) {
            if (pattern.equals(mFirstPattern)) {
                ToySettingManager.setPatternData(this, pattern);
                // The pattern and the lock flag are saved only once both entries match.
                ToySettingManager.setLockFunction(this, true);
                goToNextScreen();
                return;
            }
            // A mismatch drops the first pattern and starts again from creation.
            showToast(R.string.info_pattern_not_match);
            mFirstPattern = null;
            mType = TYPE_CREATE_PATTERN;
        } else {
            // This is an exact string match, so order matters: "1254" does not match "1245".
            if (pattern.equals(ToySettingManager.getPatternData(this))) {
                goToNextScreen();
                return;
            }
            showToast(R.string.info_wrong_pattern);
        }
        // This is reached only after a step that stays on this screen, so the title shows the new
        // mode, for example confirm after a valid first pattern.
        updateTitle();
    }

    private void goToNextScreen() {
        startActivity(new Intent(this, isPlay ? ToyTabMainActivity.class : ToyMainMenuActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main menu in every mode instead of returning to the previous screen.
        startActivity(new Intent(this, ToyMainMenuActivity.class));
        finish();
    }
}
