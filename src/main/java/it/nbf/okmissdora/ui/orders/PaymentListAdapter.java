/*
 * Shows the rows of a payment reply and shares its item list; call refresh after setPaymentList.
 */
package it.nbf.okmissdora.ui.orders;

import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.model.PaymentListResponse;

/** The payment methods. */
public class PaymentListAdapter extends BaseListAdapter {
    public void setPaymentList(PaymentListResponse paymentList) { setItems(paymentList.getItems()); }
}
