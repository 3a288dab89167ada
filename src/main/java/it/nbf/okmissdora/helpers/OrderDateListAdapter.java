/*
 * Shows the rows of a date list reply and shares its item list; call refresh after setDateList.
 */
package it.nbf.okmissdora.helpers;

import it.nbf.okmissdora.model.OrderDateListResponse;

/** The delivery dates. */
public class OrderDateListAdapter extends BaseListAdapter {
    public void setDateList(OrderDateListResponse dateList) { setItems(dateList.getItems()); }
}
