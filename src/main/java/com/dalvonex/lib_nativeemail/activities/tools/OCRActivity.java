/*
 * Takes the image URI from the launching intent, shows it, decodes it into an ML Kit InputImage
 * and runs the Latin-script text recognizer on it. Recognition is asynchronous: onCreate returns
 * at once, and later the success or failure listener writes the outcome into resultText. Both
 * views must be bound before recognition starts, because the listeners use resultText.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;

/**
 * Shows the image at the intent's data and the text recognized in it.
 */
public class OCRActivity extends AppCompatActivity {
    public static String TAG = "OCRActivity";

    ImageView imageView;
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ocr);

        imageView = findViewById(R.id.ocr_image);
        resultText = findViewById(R.id.ocr_text);
        // The preview is set from the URI before decoding, so it is already set even when decoding
        // below fails.
        imageView.setImageURI(getIntent().getData());

        InputImage image;
        // A missing or unreadable file throws IOException here; onCreate then shows a message and
        // returns without starting recognition.
        try {
            image = InputImage.fromFilePath(this, getIntent().getData());
        } catch (IOException e) {
            Log.e(TAG, "cannot open image: " + e.getMessage());
            resultText.setText("This image could not be opened.");
            return;
        }

        // The listeners are added without an executor, so they run on the main thread and may set
        // text on the view directly.
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text text) {
                        // An image with no text still succeeds, with an empty string, so that case
                        // gets its own message apart from a failure.
                        if (text.getText().isEmpty()) {
                            resultText.setText("No text was recognized in this image.");
                        } else {
                            resultText.setText(text.getText());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "recognition failed: " + e.getMessage());
                        resultText.setText("Text recognition failed.");
                    }
                });
    }
}
