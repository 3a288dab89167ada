/*
 * Form reply that reads its field rows from the fields element.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

/** ORDERFORMLIST reply. */
public class OrderFormResponse extends ListItemSource {
    public OrderFormResponse(Context context) { super(context, "fields"); }
}
