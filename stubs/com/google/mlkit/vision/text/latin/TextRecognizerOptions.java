// Stand-in for ML Kit's Latin-script recognizer options (com.google.mlkit:text-recognition), which can't run
// on the JVM host. The stand-in recognizer reads English text.
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
