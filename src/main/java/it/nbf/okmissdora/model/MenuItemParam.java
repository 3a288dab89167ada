/*
 * Holds the id, title and string settings of a menu entry. It can travel as a Parcelable intent
 * extra and also as a Serializable field, which OrderParams needs. getSetting returns an empty
 * string for a missing key.
 */
package it.nbf.okmissdora.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/** The menu entry that opens the order flow. */
public class MenuItemParam implements Parcelable, Serializable {
    private final String id;
    private final String title;
    private final HashMap<String, String> settings;

    public MenuItemParam(String id, String title, HashMap<String, String> settings) {
        this.id = id;
        this.title = title;
        this.settings = settings;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getSetting(String key) { return settings.getOrDefault(key, ""); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // The settings map is written as a Serializable; createFromParcel reads the values back in
        // this same order: id, title, settings.
        dest.writeSerializable(settings);
    }

    public static final Creator<MenuItemParam> CREATOR = new Creator<MenuItemParam>() {
        @Override
        public MenuItemParam createFromParcel(Parcel in) {
            // Unchecked cast: readSerializable returns the HashMap written above.
            return new MenuItemParam(in.readString(), in.readString(), (HashMap<String, String>) in.readSerializable());
        }

        @Override
        public MenuItemParam[] newArray(int size) { return new MenuItemParam[size]; }
    };
}
