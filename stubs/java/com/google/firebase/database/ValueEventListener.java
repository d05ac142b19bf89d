// Stand-in for the Firebase Realtime Database client: listener of a single read of the local JSON
// tree. Callbacks arrive on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
