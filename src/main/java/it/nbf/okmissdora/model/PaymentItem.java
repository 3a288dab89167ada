/*
 * A payment method row; getCode returns its code tag, or an empty string.
 */
package it.nbf.okmissdora.model;

/** A payment method. */
public class PaymentItem extends ListItemSource.ListItem {
    public String getCode() { return get("code"); }
}
