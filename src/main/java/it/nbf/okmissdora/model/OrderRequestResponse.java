/*
 * Order submission reply; paymentUrl holds the paymenturl text, is empty if that tag is missing,
 * and stays null until a successful parse.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

import org.w3c.dom.Element;

/** ORDERREQUEST reply. */
public class OrderRequestResponse extends XmlResponse {
    private String paymentUrl;

    public OrderRequestResponse(Context context) { super(context); }
    public String getPaymentUrl() { return paymentUrl; }

    @Override
    protected void parseBody(Element root) { paymentUrl = text(root, "paymenturl"); }
}
