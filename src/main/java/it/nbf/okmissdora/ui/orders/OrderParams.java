/*
 * Carries one order's progress from screen to screen as the Serializable ORDINI_PARAM intent
 * extra, read back with fromIntent. Screens fill in the cart, totals, date, payment code and form
 * data through setters. The two result callbacks record the service's answer and tell the form
 * screen which screen to open next. Labels come from the menu entry's settings, and titles come
 * from string resources.
 */
package it.nbf.okmissdora.ui.orders;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.MenuItemParam;
import it.nbf.okmissdora.model.OrderRequestResponse;

/** The order's state, passed between screens. */
public class OrderParams implements Serializable {
    /**
     * MenuItemParam is Serializable too, so this object can be serialized along with it.
     */
    private final MenuItemParam menuItem;
    /**
     * Every string starts empty rather than null, so steps not yet done read as empty.
     */
    private String itemsData = "";
    private String totalData = "";
    private String date = "";
    private String paymentCode = "";
    private String formValues = "";
    private String formFieldNames = "";
    private String paymentUrl = "";
    private String resultDescription = "";
    private String resultMessage = "";

    public OrderParams(MenuItemParam menuItem) { this.menuItem = menuItem; }

    public static OrderParams fromIntent(Activity activity) {
        // Null when the intent has no ORDINI_PARAM extra.
        return (OrderParams) activity.getIntent().getSerializableExtra("ORDINI_PARAM");
    }

    /**
     * Expects a response that parsed successfully, since paymentUrl stays null otherwise.
     */
    public void onOrderRequestResponse(OrderFormActivity activity, OrderRequestResponse response) {
        resultMessage = response.getResultMessage();
        paymentUrl = response.getPaymentUrl();
        // An empty payment URL goes straight to the result screen with the sent label. A non-empty
        // one first re-enables confirm, so the form can open the page again, and then opens it.
        if (paymentUrl.equals("")) {
            resultDescription = activity.getString(R.string.lbl_ordineinviato);
            activity.openRequestResult();
        } else {
            activity.enableConfirm();
            activity.openPaymentWeb();
        }
    }

    public void onPaymentResult(OrderFormActivity activity, String response) {
        // Only the exact string OK counts as paid; anything else, such as KO or an empty response,
        // shows the not-paid label.
        resultDescription = activity.getString(response.equals("OK") ? R.string.lbl_pagamentoeseguito : R.string.lbl_pagamentononeseguito);
        activity.openRequestResult();
    }

    public String getMenuId() { return menuItem.getId(); }
    /**
     * The context is not used; the title comes from the menu entry.
     */
    public String getMenuTitle(Context context) { return menuItem.getTitle(); }
    /**
     * These setting getters return an empty string when the menu entry lacks the key.
     */
    public String getNextLabel() { return menuItem.getSetting("nextLabel"); }
    public String getDateListDescription() { return menuItem.getSetting("dateListDescription"); }
    public String getPaymentListDescription() { return menuItem.getSetting("paymentListDescription"); }
    public String getNewOrderLabel() { return menuItem.getSetting("newOrderLabel"); }
    public String getDateListTitle(Context context) { return context.getString(R.string.title_orderdatelist); }
    public String getPaymentListTitle(Context context) { return context.getString(R.string.title_orderpaymentlist); }
    public String getFormTitle(Context context) { return context.getString(R.string.title_orderform); }
    public String getConfirmTitle(Context context) { return context.getString(R.string.title_conferma); }
    public String getConfirmMessage(Context context) { return context.getString(R.string.lbl_confermaordine); }
    /**
     * Same string as getPaymentListTitle.
     */
    public String getPaymentTitle(Context context) { return context.getString(R.string.title_orderpaymentlist); }
    public String getResultTitle(Context context) { return context.getString(R.string.title_esito); }
    public String getItemsData() { return itemsData; }
    public void setItemsData(String itemsData) { this.itemsData = itemsData; }
    public String getTotalData() { return totalData; }
    public void setTotalData(String totalData) { this.totalData = totalData; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getPaymentCode() { return paymentCode; }
    public void setPaymentCode(String paymentCode) { this.paymentCode = paymentCode; }
    public String getFormValues() { return formValues; }
    public void setFormValues(String formValues) { this.formValues = formValues; }
    public String getFormFieldNames() { return formFieldNames; }
    public void setFormFieldNames(String formFieldNames) { this.formFieldNames = formFieldNames; }
    public String getPaymentUrl() { return paymentUrl; }
    public String getResultDescription() { return resultDescription; }
    public String getResultMessage() { return resultMessage; }
}
