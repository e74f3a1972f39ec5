/*
 * Builds the shared screen sections for activities that extend it: a quick-app grid read from a
 * bundled JSON asset, four tool tiles, and a home navigation card. A subclass calls FetchTopApps,
 * RenderTools and RenderNavigation after it sets a layout that holds the view ids they look up.
 * Most taps pass the real navigation as a Callable to AdHelpMain.showInterstitial rather than
 * starting the activity directly. The PDF and image tiles open a system picker for a result, and
 * onActivityResult forwards the chosen Uri to the matching viewer activity.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.tools.OCRActivity;
import com.dalvonex.lib_nativeemail.activities.tools.PDFViewerActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;
import com.dalvonex.lib_nativeemail.utils.CustomGridAppsAdapter;
import com.utils.CustomGridView;
import com.utils.UtilsApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSectionsActivity extends AppCompatActivity {
    public static String TAG = "BaseSectionsActivity";
    /**
     * Request code passed to requestPermissions when storage read access is missing; the tap that
     * raised the prompt ends there without opening a picker.
     */
    public static final int READ_PERMISSION_CODE = 42042;

    /**
     * These tool keys serve as switch case labels in populateToolInfo, which is only legal because
     * each is a final field initialised with a literal and so is a constant expression.
     */
    final String PDF_VIEWER = "pdf_viewer";
    final String IMAGE_TO_TEXT = "image_to_text";
    final String QR_SCANNER = "qr_scanner";
    final String SCAN_DOC = "scan_doc";

    /**
     * Request codes that onActivityResult tells apart; any other code reaches its default branch
     * and throws.
     */
    final int PICK_PDF = 1001;
    final int PICK_IMAGE_FOR_OCR = 1002;

    LinearLayout toolPdfViewer, toolImageToText, toolQrCode, toolScanDoc;

    /**
     * Reads top-apps.json from the assets, fills topAppsGrid from it, and wires the view-all
     * button to QuickAppsActivity through an interstitial request. A layout holding topAppsGrid
     * and view_all_quickapps must already be set.
     */
    public void FetchTopApps() {
        String filename = "top-apps.json";
        Log.d(TAG, "opening " + filename);
        try {
            // A JSONException from parsing or from renderData, such as an entry with no title, is
            // caught below, so the grid gets no adapter but the view-all button is still wired.
            JSONObject json = new JSONObject(loadJSONFromAsset(filename));

            CustomGridView topAppsGrid = (CustomGridView) findViewById(R.id.topAppsGrid);
            renderData(topAppsGrid, json);
        } catch (JSONException e) {
            // invalid JSON leaves the grid empty
        }

        findViewById(R.id.view_all_quickapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent quickAppsIntent = new Intent(BaseSectionsActivity.this, QuickAppsActivity.class);
                        startActivity(quickAppsIntent);
                        return null;
                    }
                }, true, "view_all_quickapps");
            }
        });
    }

    /**
     * Builds one QuickAppInstance per element of the apps array, in array order, and sets the list
     * as the grid adapter. For {"apps":[{"vendor":"v","url":"u","title":"t"}]} the grid shows one
     * tile titled t that opens u. A missing apps key, or any entry lacking vendor, url or title,
     * throws before the adapter is set, so no partial list is shown.
     */
    void renderData(CustomGridView quickAppsContainer, JSONObject mainObject) throws JSONException {
        JSONArray appsArray = mainObject.getJSONArray("apps");

        List<QuickAppInstance> apps = new ArrayList<>();

        for(int i = 0; i < appsArray.length(); i++) {
            JSONObject jsonObject = appsArray.getJSONObject(i);

            // vendor is required but not used
            jsonObject.getString("vendor");
            String url = jsonObject.getString("url");
            String title = jsonObject.getString("title");

            apps.add(new QuickAppInstance(url, title));
        }


        quickAppsContainer.setAdapter(new CustomGridAppsAdapter(BaseSectionsActivity.this, apps));

        quickAppsContainer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
            {
                Log.d("a", "parent tag = " + parent.getTag() + " and position = " + position);
                // The adapter supplies the item at this position, and the cast below expects a
                // QuickAppInstance.
                Object entry = parent.getItemAtPosition(position);
                Log.d("a", entry + " clicked");
                final QuickAppInstance appInstance = (QuickAppInstance) entry;

                Toast.makeText(getApplicationContext(), "opening " + appInstance.getTitle(),
                        Toast.LENGTH_SHORT).show();


                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // A boolean resource picks UtilsApp.openURL or openURLUsingCCT for the
                        // same url, so the choice follows the resource value rather than anything
                        // the user does.
                        if (getResources().getBoolean(R.bool.is_huawei)) {
                            UtilsApp.openURL(BaseSectionsActivity.this, appInstance.getUrl(), true);
                        } else {
                            UtilsApp.openURLUsingCCT(BaseSectionsActivity.this, appInstance.getUrl());
                        }

                        return null;
                    }
                }, true, TAG + ".QuickAppClicked");

            }
        });
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it as UTF-8. If
     * opening or reading fails, it prints the stack trace and returns null.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Looks up the four tool tiles by view id and gives each one its icon, text and click
     * behaviour, so the layout must contain all four ids.
     */
    public void RenderTools() {
        toolPdfViewer = findViewById(R.id.tool_view_pdf);
        populateToolInfo(toolPdfViewer, PDF_VIEWER);

        toolImageToText = findViewById(R.id.tool_ocr);
        populateToolInfo(toolImageToText, IMAGE_TO_TEXT);

        toolQrCode = findViewById(R.id.tool_scan_qr);
        populateToolInfo(toolQrCode, QR_SCANNER);

        toolScanDoc = findViewById(R.id.tool_scan_pdf);
        populateToolInfo(toolScanDoc, SCAN_DOC);
    }

    /**
     * Fills the tile's tool_icon, tool_title and tool_desc children and attaches the click action
     * for the given key; a key that matches no case leaves the tile as it is.
     */
    void populateToolInfo(LinearLayout tool, String type) {
        ImageView icon = tool.findViewById(R.id.tool_icon);
        TextView title = tool.findViewById(R.id.tool_title);
        TextView desc = tool.findViewById(R.id.tool_desc);

        switch (type) {
            case PDF_VIEWER:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.pdf_100));
                title.setText("PDF Viewer");
                desc.setText("View any PDF file from your device");
                tool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storage read access is checked on every tap; when it is missing, the tap
                        // only requests it and does not open the picker.
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                        } else {
                            Intent pdfIntent = pickPdf();
                            // The picker's result comes back to onActivityResult under PICK_PDF.
                            startActivityForResult(Intent.createChooser(pdfIntent, "Open with"), PICK_PDF);
                        }
                    }
                });
                break;

            case IMAGE_TO_TEXT:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ocr_100));
                title.setText("Image to Text");
                desc.setText("Convert any image to text");
                tool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                        } else {
                            Intent getImageIntent = new Intent();
                            getImageIntent.setType("image/*");
                            getImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                            // The picked image comes back to onActivityResult under
                            // PICK_IMAGE_FOR_OCR.
                            startActivityForResult(Intent.createChooser(getImageIntent, "Select Picture"),
                                    PICK_IMAGE_FOR_OCR);
                        }
                    }
                });
                break;

            case QR_SCANNER:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.qr_100));
                title.setText("Scan QR Code");
                desc.setText("Scan any QR code");
                tool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                Intent qrScanIntent = new Intent(BaseSectionsActivity.this, QRScanActivity.class);
                                startActivity(qrScanIntent);

                                return null;
                            }
                        }, true, "scan_qr");
                    }
                });
                break;

            case SCAN_DOC:
                // The tile is hidden and gets no click listener, so the icon and text set below
                // stay unseen while it is gone.
                tool.setVisibility(View.GONE);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.scan_100));
                title.setText("Scan Documents");
                desc.setText("Make your own PDF Files using images or by clicking a photo");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_PDF:
                Log.d(TAG, "picked pdf");
                final Intent pdfViewIntent = new Intent(BaseSectionsActivity.this, PDFViewerActivity.class);
                if(data != null) {
                    // The picked Uri becomes the data of the viewer intent, and the launch is
                    // handed to the interstitial request as a callback.
                    pdfViewIntent.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(pdfViewIntent);
                            return null;
                        }
                    }, true, "open_pdf");
                }

                break;

            case PICK_IMAGE_FOR_OCR:
                Log.d(TAG, "picked image");
                final Intent imageToTextIntent = new Intent(BaseSectionsActivity.this, OCRActivity.class);
                if (data != null) {
                    imageToTextIntent.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(imageToTextIntent);
                            return null;
                        }
                    }, true, "open_pdf");
                }
                break;

            default:
                // Any request code besides PICK_PDF and PICK_IMAGE_FOR_OCR throws here, after
                // super has already run.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Builds a GET_CONTENT intent limited to the application/pdf MIME type; being static, it needs
     * no activity instance.
     */
    public static Intent pickPdf() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        return intent;
    }

    /**
     * Inflates one home card into nav_container; each call adds another card, since nothing
     * removes earlier ones.
     */
    public void RenderNavigation() {
        LinearLayout navContainer = findViewById(R.id.nav_container);

        // Inflating with a null parent drops the root's layout_ attributes, so the card takes the
        // container's default layout params when addView adds it.
        CardView navItem = (CardView)getLayoutInflater().inflate(R.layout.item_nav_home, null);
        navContainer.addView(navItem);

        navItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent homeIntent = new Intent(BaseSectionsActivity.this, HomeActivity.class);
                        startActivity(homeIntent);

                        return null;
                    }
                }, true, TAG + ".HomeNav");
            }
        });
    }
}
