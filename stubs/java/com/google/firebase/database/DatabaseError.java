// Stand-in for the Firebase Realtime Database client: the error given to onCancelled when the
// local JSON tree can't be read.
package com.google.firebase.database;

public class DatabaseError {

    /** Code for a failure that has no more specific code. */
    public static final int UNKNOWN_ERROR = -999;

    private final int mCode;
    private final String mMessage;

    private DatabaseError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, String.valueOf(e.getMessage()));
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
