package com.garterix.video902.ypylibs.firebasedb;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

/**
 * Result of a list read from the Firebase database, delivered on the main thread.
 */
public interface IYPYFireBaseCallback<T> {
    void onSuccess(ArrayList<T> list);

    void onError(DatabaseError error);
}
