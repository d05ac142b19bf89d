// Stand-in for the Firebase Realtime Database client: the database is a local JSON tree read from
// the file named by the system property "firebase.database.file". Only the members the app calls.
package com.google.firebase.database;

/**
 * Entry point of the database. One local tree serves every database URL.
 */
public class FirebaseDatabase {

    /** System property naming the JSON file that holds the whole tree. */
    public static final String PROPERTY_DATABASE_FILE = "firebase.database.file";

    private static final FirebaseDatabase sInstance = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return sInstance;
    }

    public static FirebaseDatabase getInstance(String url) {
        return sInstance;
    }

    /**
     * The tree already lives on disk and is read again on each request, so there is nothing more
     * to keep.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /**
     * Reference to the node at a "/"-separated path from the root.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
