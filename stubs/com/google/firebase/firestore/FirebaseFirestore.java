// Stands in for Cloud Firestore (firebase-firestore is not served). Documents are written as JSON files
// under the folder named by the system property "firestore.dir", at <collection>/<document>/.../<id>.json.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
