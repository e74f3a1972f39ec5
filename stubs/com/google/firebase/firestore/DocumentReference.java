// Stands in for Cloud Firestore's document reference (firebase-firestore is not served). set() writes the
// document as <firestore.dir>/<path>.json and completes a real play-services Task; without the folder it fails.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String dir = System.getProperty("firestore.dir");
        if (dir == null) {
            source.setException(new IllegalStateException("firestore.dir is not set"));
            return source.getTask();
        }
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(new Gson().toJson(data));
            source.setResult(null);
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
