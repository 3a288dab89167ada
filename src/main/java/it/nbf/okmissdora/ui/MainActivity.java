/*
 * Starts the order menu with a menu entry built from string resources, including the newOrderLabel
 * setting, then finishes so it does not stay behind the menu.
 */
package it.nbf.okmissdora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.MenuItemParam;
import it.nbf.okmissdora.ui.orders.OrderMenuActivity;

/** Launcher: starts a new order. */
public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> settings = new HashMap<>(Map.of("newOrderLabel", getString(R.string.menu_nuovoordine)));
        MenuItemParam menuItem = new MenuItemParam(getString(R.string.menu_id), getString(R.string.menu_title), settings);
        // The Parcelable cast chooses that putExtra overload, since MenuItemParam is also
        // Serializable.
        startActivity(new Intent(this, OrderMenuActivity.class).putExtra("PARCELLED_EXTRAPARAM_MENUITEM", (Parcelable) menuItem));
        finish();
    }
}
