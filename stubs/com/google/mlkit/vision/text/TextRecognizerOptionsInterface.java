// Stand-in for ML Kit's recognizer options type (com.google.mlkit:text-recognition), which can't run on the
// JVM host: the type TextRecognition.getClient takes.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
