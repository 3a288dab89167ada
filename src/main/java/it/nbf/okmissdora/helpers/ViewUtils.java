package it.nbf.okmissdora.helpers;

import android.graphics.Color;
import android.widget.Button;

/** View helpers shared by the screens. */
public class ViewUtils {
    /**
     * The text is always white, whatever background color is passed.
     */
    public static void styleButton(Button button, int color) {
        button.setBackgroundColor(color);
        button.setTextColor(Color.WHITE);
    }
}
