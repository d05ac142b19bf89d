package com.garterix.video902.ypylibs.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the splash screen: sets the layout, then, once the subclass's onCreate is done, asks
 * for the permissions still missing and starts onInitData. A refused permission closes the screen.
 */
public abstract class YPYSplashActivity extends YPYFragmentActivity {

    private static final int REQUEST_PERMISSION_CODE = 1001;

    public abstract int getResId();

    public abstract void onInitData();

    public abstract File getDirectoryCached();

    /**
     * Permissions the app needs before it starts; null or empty when none.
     */
    public abstract String[] getListPermissionNeedGrant();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        // Posted, so it runs after the subclass's onCreate has set up its fields.
        new Handler(Looper.getMainLooper()).post(this::checkPermissions);
    }

    private void checkPermissions() {
        ArrayList<String> listMissing = new ArrayList<>();
        String[] permissions = getListPermissionNeedGrant();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    listMissing.add(permission);
                }
            }
        }
        if (listMissing.isEmpty()) {
            onInitData();
        } else {
            ActivityCompat.requestPermissions(this, listMissing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            onInitData();
        }
    }
}
