/*
 * Date list reply whose list tag the caller supplies; newItem makes each row an OrderDateItem.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

/** ORDERDATELIST reply. */
public class OrderDateListResponse extends ListItemSource {
    public OrderDateListResponse(Context context, String listTag) { super(context, listTag); }

    @Override
    protected ListItem newItem() { return new OrderDateItem(); }
}
