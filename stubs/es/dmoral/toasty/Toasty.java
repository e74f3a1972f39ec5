// Replacement for the Toasty library (es.dmoral.toasty, published only on JitPack, which the build does not use):
// error/info/success give a Toast whose text sits on a plain colored background.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    public static Toast error(Context context, CharSequence message) {
        return styled(context, message, ERROR_COLOR);
    }

    public static Toast error(Context context, int message) {
        return error(context, context.getString(message));
    }

    public static Toast info(Context context, CharSequence message) {
        return styled(context, message, INFO_COLOR);
    }

    public static Toast info(Context context, int message) {
        return info(context, context.getString(message));
    }

    public static Toast success(Context context, CharSequence message) {
        return styled(context, message, SUCCESS_COLOR);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getString(message));
    }

    /**
     * Unlike Toasty, these toasts show no icon, and the background is a flat rectangle, not
     * Toasty's rounded frame.
     */
    private static Toast styled(Context context, CharSequence message, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        return toast;
    }
}
