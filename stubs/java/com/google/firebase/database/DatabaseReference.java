// Stand-in for the Firebase Realtime Database client: a reference is a path into the local JSON
// tree named by the system property "firebase.database.file".
package com.google.firebase.database;

/**
 * A location in the database, readable as an unfiltered query.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }
}
