/*
 * Robolectric tests that take each tool tile of the control screen from the tap to a running tool
 * screen. pick() plays the whole hand-off: it taps a tile, checks that a chooser went out for
 * result, answers it with a file URI, lets the main looper run, then builds the tool activity from
 * the intent the control screen started. The PDF and OCR tests write their input files into a
 * temporary folder first. start(granted) decides whether READ_EXTERNAL_STORAGE is held, and the
 * permission test relies on that to show that a tile then only asks for it.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics makes Bitmap, Canvas and getPixel real, which the page pixel checks and the
 * drawn OCR image need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Taps the tile, answers the picker with the file, passes the interstitial gate, starts the tool. */
    private <T extends Activity> T pick(ControlActivity control, int tile, File file, Class<T> tool) {
        // The counter is static, so a tap earlier in the same test would otherwise carry over into
        // this tap's interstitial gate.
        AdHelpMain.clicksWithAdIntent = 0;
        ShadowActivity shadow = shadowOf(control);
        control.findViewById(tile).performClick();
        // This intent is also the key that receiveResult uses to find the request code of the
        // answer.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser sits in the plain started-activity queue as well, so it is taken off here
        // and the poll after the result sees the tool's intent.
        shadow.getNextStartedActivity();
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs whatever the result handler posted to the main thread before the tool start is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(tool.getName(), next.getComponent().getClassName());
        // The tool is built from the exact intent the control screen sent, so it gets the same
        // data and extras.
        return Robolectric.buildActivity(tool, next).setup().get();
    }

    /**
     * Granting happens after startup, so the tiles find the permission already held when they are
     * tapped; false leaves it denied.
     */
    private ControlActivity start(boolean granted) throws Exception {
        ControlActivity control = AppRun.startControl();
        if (granted) {
            shadowOf(control.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return control;
    }

    @Test
    public void pdfViewerRendersEveryPageOrSaysItIsNotAPdf() throws Exception {
        // Each of the two pages gets a filled 300 × 300 point square from (100, 100), black by PDF
        // default; the page centre (306, 396 on PDFBox's default 612 × 792 Letter page) falls
        // inside it, so the centre pixel is black while the corner pixel at (5, 5) stays white.
        File pdf = dir.newFile("two.pdf");
        PDDocument doc = new PDDocument();
        for (int i = 0; i < 2; i++) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            content.addRect(100, 100, 300, 300);
            content.fill();
            content.close();
        }
        doc.save(pdf);
        doc.close();
        ControlActivity control = start(true);

        LinearLayout pages = pick(control, R.id.tool_view_pdf, pdf, PDFViewerActivity.class).findViewById(R.id.pdf_pages);
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(Color.BLACK, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            assertEquals(Color.WHITE, bitmap.getPixel(5, 5));
        }

        // A .pdf name over plain text: the viewer puts a single TextView with its message in the
        // pages layout instead of images.
        File text = dir.newFile("notes.pdf");
        Files.write(text.toPath(), "just some words".getBytes());
        pages = pick(control, R.id.tool_view_pdf, text, PDFViewerActivity.class).findViewById(R.id.pdf_pages);
        assertEquals("This file could not be opened as a PDF.", ((TextView) pages.getChildAt(0)).getText().toString());
    }

    /**
     * Draws the words in black on a white 900 × 200 image, saves it as PNG, runs it through the
     * OCR tool and returns the result text once it differs from the text shown first.
     */
    private String recognize(ControlActivity control, String words) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        canvas.drawText(words, 40, 130, paint);
        File png = dir.newFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        OCRActivity ocr = pick(control, R.id.tool_ocr, png, OCRActivity.class);
        assertTrue(((ImageView) ocr.findViewById(R.id.ocr_image)).getDrawable() != null);
        TextView result = ocr.findViewById(R.id.ocr_text);
        // Recognition answers later, so this polls at most 300 times 50 ms (15 s), idling the main
        // looper each round; on timeout the first text is returned and the caller's assertion
        // fails.
        String waiting = result.getText().toString();
        for (int i = 0; i < 300 && result.getText().toString().equals(waiting); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getText().toString();
    }

    @Test
    public void ocrShowsTheRecognizedTextOrSaysNoneWasFound() throws Exception {
        ControlActivity control = start(true);
        assertEquals("Invoice 4711", recognize(control, "Invoice 4711"));
        assertEquals("No text was recognized in this image.", recognize(control, ""));
    }

    @Test
    public void withoutPermissionATileOnlyAsks() throws Exception {
        ControlActivity control = start(false);
        // Without the permission, each tile must request it with request code 42042, and every
        // intent it starts must be the system permission request; the inner loop drains them all.
        for (int tile : new int[]{R.id.tool_view_pdf, R.id.tool_ocr}) {
            control.findViewById(tile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(control).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            assertEquals(42042, request.requestCode);
            for (Intent started; (started = shadowOf(control).getNextStartedActivity()) != null; ) {
                assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
            }
        }
    }

    @Test
    public void qrScannerShowsTheDecodedTextOrCancelled() throws Exception {
        // The QR tile needs no storage permission, so it is driven here without it.
        ControlActivity control = start(false);
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            AdHelpMain.clicksWithAdIntent = 0;
            control.findViewById(R.id.tool_scan_qr).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(control).getNextStartedActivity();
            assertEquals(QRScanActivity.class.getName(), next.getComponent().getClassName());
            // setup() runs the scanner screen's creation, which must start the capture activity
            // for result at once.
            QRScanActivity qr = Robolectric.buildActivity(QRScanActivity.class, next).setup().get();

            Intent capture = shadowOf(qr).getNextStartedActivityForResult().intent;
            assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
            assertEquals("QR_CODE", capture.getStringExtra(Intents.Scan.FORMATS));
            // A cancel comes back with null data, so the screen has to cope without an Intent.
            Intent data = resultCode == Activity.RESULT_OK
                    ? new Intent().putExtra(Intents.Scan.RESULT, "https://example.org") : null;
            // The text is read right after receiveResult with no looper idle, so the screen must
            // set it within onActivityResult itself.
            shadowOf(qr).receiveResult(capture, resultCode, data);
            String shown = ((TextView) qr.findViewById(R.id.qr_result)).getText().toString();
            assertEquals(resultCode == Activity.RESULT_OK ? "https://example.org" : "Scan cancelled", shown);
        }
    }
}
