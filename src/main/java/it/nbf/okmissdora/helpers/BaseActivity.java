/*
 * Shared screen base: it tracks connectivity, reads the app preferences and theme colours, styles
 * a header bar found inside a layout the caller passes in, and receives service replies.
 * ServiceCaller reads the service URL through getAppPreferences and later calls handleResponse on
 * the UI thread, so subclasses override handleResponse to use replies. Header calls must run in
 * order: setHeaderTitle, then initLayout, which caches the back button, and only then initHeader
 * or initBackHeader.
 */
package it.nbf.okmissdora.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.ui.MainActivity;

import org.w3c.dom.Document;

/** Base of the order screens. */
public class BaseActivity extends Activity {
    /**
     * False until checkConnection runs, and only that call refreshes it.
     */
    public boolean isOnline;
    private String headerTitle = "";
    private View backHeaderButton;

    public void checkConnection() {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into offline.
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        isOnline = info != null && info.isConnected();
    }

    public SharedPreferences getAppPreferences() { return PreferenceManager.getDefaultSharedPreferences(this); }
    public int getBarBackgroundColor() { return getColor(R.color.bar_background); }
    public int getBarTextColor() { return getColor(R.color.bar_text); }
    public int getLinkTextColor() { return getColor(R.color.link_text); }
    public int getTextColor() { return getColor(R.color.text); }
    public int getAccentColor() { return getColor(R.color.accent); }
    public void setHeaderTitle(String title) { headerTitle = title; }

    public void initLayout(LinearLayout layout) {
        TextView titleView = layout.findViewById(R.id.header_txtTitle);
        // Cached for the three visibility methods below, which need this call to have run first.
        backHeaderButton = layout.findViewById(R.id.header_btnBack);
        layout.findViewById(R.id.header_bar).setBackgroundColor(getBarBackgroundColor());
        titleView.setTextColor(getBarTextColor());
        // Reads headerTitle, so setHeaderTitle must come before this call to take effect.
        titleView.setText(headerTitle);
    }

    public void initHeader() { hideBackHeaderButton(); }
    public void initBackHeader() { backHeaderButton.setVisibility(View.VISIBLE); }
    public void hideBackHeaderButton() { backHeaderButton.setVisibility(View.INVISIBLE); }
    public void onBackHeaderButtonClick(View view) { }

    public void hideKeyboard() {
        getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void returnToMain() {
        // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity starts alone
        // and back cannot return to the finished order screens.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Does nothing by default; on success it receives the parsed document and a null error, on
     * failure a null document and the exception text.
     */
    public void handleResponse(Boolean success, Document responseDoc, String fileXml, String errorResponse) { }
}
