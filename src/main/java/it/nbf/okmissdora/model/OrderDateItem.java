/*
 * A date list row; getDate returns the date tag, or an empty string when it is missing.
 */
package it.nbf.okmissdora.model;

/** A delivery date. */
public class OrderDateItem extends ListItemSource.ListItem {
    public String getDate() { return get("date"); }
}
