// Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition), which needs Google Play services
// and Android-only native code the JVM host doesn't have. It hands the image's pixels to Tesseract (tess4j with
// Debian's tesseract-ocr and tesseract-ocr-eng) on a worker thread; the Task's listeners run on the main thread.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import net.sourceforge.tess4j.Tesseract;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final Executor WORKER = Executors.newCachedThreadPool();

    TextRecognizer() {
    }

    public Task<Text> process(final InputImage image) {
        return Tasks.call(WORKER, new Callable<Text>() {
            @Override
            public Text call() throws Exception {
                Bitmap bitmap = image.getBitmapInternal().copy(Bitmap.Config.ARGB_8888, false);
                ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(pixels);
                pixels.rewind();

                Tesseract tesseract = new Tesseract();
                tesseract.setDatapath("/usr/share/tesseract-ocr/5/tessdata");
                tesseract.setLanguage("eng");
                return new Text(tesseract.doOCR(bitmap.getWidth(), bitmap.getHeight(), pixels, null, 32).trim());
            }
        });
    }
}
