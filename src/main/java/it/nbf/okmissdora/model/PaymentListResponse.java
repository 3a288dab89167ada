/*
 * Payment method reply that reads rows from the payments element as PaymentItems.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

/** ORDERPAYMENTLIST reply. */
public class PaymentListResponse extends ListItemSource {
    public PaymentListResponse(Context context) { super(context, "payments"); }

    @Override
    protected ListItem newItem() { return new PaymentItem(); }
}
