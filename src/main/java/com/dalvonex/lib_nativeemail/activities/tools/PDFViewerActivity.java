/*
 * Loads the PDF named by the intent's data with the Android port of PDFBox and renders each page
 * to a bitmap on the main thread inside onCreate. It appends one ImageView per page to the pages
 * container in page order, and on any IOException it adds a single error line instead.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows every page of the PDF at the intent's data, one below the other.
 */
public class PDFViewerActivity extends AppCompatActivity {
    public static String TAG = "PDFViewerActivity";

    LinearLayout pagesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdf_viewer);

        pagesContainer = findViewById(R.id.pdf_pages);
        // PDFBox's resource loader must be initialized before a document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());

        try {
            InputStream is = getContentResolver().openInputStream(getIntent().getData());
            PDDocument document = PDDocument.load(is);
            PDFRenderer renderer = new PDFRenderer(document);
            // Page indices start at zero, so a document with no pages adds no views.
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                Bitmap page = renderer.renderImage(i);
                ImageView pageView = new ImageView(this);
                // Keeps each page view's bounds at the aspect ratio of its bitmap.
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(page);
                pagesContainer.addView(pageView);
            }
            document.close();
            is.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot open pdf: " + e.getMessage());
            // Pages rendered before the failure stay in the container, and the error line goes
            // after them.
            TextView error = new TextView(this);
            error.setText("This file could not be opened as a PDF.");
            pagesContainer.addView(error);
        }
    }
}
