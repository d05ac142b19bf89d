/*
 * Turns JSON into model objects with Gson. Also checks online whether the MD5 of the app's package
 * name and signing signature is among the hashes stored in Firebase. Parse failures are printed
 * and turned into null results.
 */
package com.garterix.video902.dataMng;

import android.text.TextUtils;

import com.garterix.video902.R;
import com.garterix.video902.ToyFragmentActivity;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.model.PkgModel;
import com.garterix.video902.model.ResultModel;
import com.garterix.video902.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.garterix.video902.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.YPYOKHttpClient;
import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ToyJsonParsingUtils implements ToyConstants {

    /**
     * Returns null for an empty or null string and for JSON that Gson rejects.
     */
    static ConfigureModel parsingConfigureModel(String response) {
        if(!TextUtils.isEmpty(response)) {
            try {
                final Gson gson = new GsonBuilder().create();
                return gson.fromJson(response, ConfigureModel.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Online, it loads the "hash" entries and calls mCallback once if any of them equals, ignoring
     * case, the MD5 of "packageName:signature". No match, an empty list or a database error calls
     * mErrorCallback instead. Offline, it calls mCallback straight away without checking.
     */
    public static void checkAuthenticate(ToyFragmentActivity mContext, IYPYCallback mCallback, IYPYCallback mErrorCallback) {
        if (ApplicationUtils.isOnline(mContext)) {
            YPYFireBaseDatabase.findListModels(DATABASE_FIRE_BASE_URL, "hash", PkgModel.class, new IYPYFireBaseCallback<PkgModel>() {
                @Override
                public void onSuccess(ArrayList<PkgModel> models) {
                    boolean isPermit = false;
                    if(models != null && models.size() > 0) {
                        String mHash = ApplicationUtils.getMd5Hash(mContext.getPackageName() + ":" + YPYOKHttpClient.getSignature(mContext));
                        for(PkgModel mPkgModel : models) {
                            String data = mPkgModel.getPkg();
                            if(!TextUtils.isEmpty(data) && data.equalsIgnoreCase(mHash)) {
                                isPermit = true;
                                if(mCallback != null) {
                                    mCallback.onAction();
                                }
                                break;
                            }
                        }
                    }
                    if(!isPermit && mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }

                @Override
                public void onError(DatabaseError error) {
                    // Picks the message from the connection state at the time of the error.
                    int idNotify = R.string.title_no_data;
                    if(!ApplicationUtils.isOnline(mContext)) {
                        idNotify = R.string.info_lose_internet;
                    }
                    mContext.showToast(idNotify);
                    if(mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }
            });
        } else {
            if(mCallback != null) {
                mCallback.onAction();
            }
        }
    }

    /**
     * Takes ownership of the reader and closes it whether parsing succeeds or not, so callers must
     * not read from it afterwards. Returns null for a null reader or bad JSON. The cast to
     * ResultModel<T> is unchecked, so mType must describe a ResultModel.
     */
    static <T> ResultModel<T> getResultModel(Reader reader, Type mType) {
        if(reader == null) {
            new Exception("DCM data can not null").printStackTrace();
            return null;
        }
        try {
            final Gson gson = new GsonBuilder().create();
            return gson.fromJson(reader, mType);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

}
