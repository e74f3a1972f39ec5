// Stand-in for ML Kit's TextRecognition entry point (com.google.mlkit:text-recognition), which needs Google
// Play services and Android-only native code the JVM host doesn't have.
package com.google.mlkit.vision.text;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer();
    }
}
