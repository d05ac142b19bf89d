package com.garterix.video902.ypylibs.firebasedb;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Reads lists of models from the Firebase Realtime Database: every child of a path, each mapped
 * to the model class.
 */
public class YPYFireBaseDatabase {

    /**
     * Turns disk persistence of the default database on or off. It must run before the first
     * read, so exceptions (e.g. a late call) are only printed.
     */
    public static void enableCache(boolean isEnable) {
        try {
            FirebaseDatabase.getInstance().setPersistenceEnabled(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads once every child of the path in the database at url.
     */
    public static <T> void findListModels(String url, String path, Class<T> classType,
                                          IYPYFireBaseCallback<T> callback) {
        Query query = FirebaseDatabase.getInstance(url).getReference(path);
        query.addListenerForSingleValueEvent(createListener(classType, callback));
    }

    /**
     * Reads once the children of the path whose child childKey equals value.
     */
    public static <T> void findListModels(String url, String path, String childKey, long value,
                                          Class<T> classType, IYPYFireBaseCallback<T> callback) {
        Query query = FirebaseDatabase.getInstance(url).getReference(path)
                .orderByChild(childKey).equalTo(value);
        query.addListenerForSingleValueEvent(createListener(classType, callback));
    }

    private static <T> ValueEventListener createListener(Class<T> classType,
                                                         IYPYFireBaseCallback<T> callback) {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<T> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    T model = child.getValue(classType);
                    if (model != null) {
                        list.add(model);
                    }
                }
                callback.onSuccess(list);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onError(error);
            }
        };
    }
}
