// Stand-in for ML Kit's recognized Text (com.google.mlkit:text-recognition), which can't run on the JVM host:
// the text the stand-in TextRecognizer read.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
