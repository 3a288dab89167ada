/*
 * Loads the final form of an order, submits the order request and can then open a payment web
 * page. onCreate requests the form definition with menu, items, total, date and payment code, and
 * handleResponse fills the form adapter from it. The confirm button works in two modes set by
 * formReady. Before enableConfirm, it asks for confirmation, validates the fields and sends
 * ORDERREQUEST with the field values and names; a successful reply is handed to
 * orderParams.onOrderRequestResponse. After enableConfirm, the form is read-only and confirm opens
 * the payment page. That page's result comes back through onActivityResult under request code 257
 * and is passed to orderParams.onPaymentResult.
 */
package it.nbf.okmissdora.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.OrderFormResponse;
import it.nbf.okmissdora.model.OrderRequestResponse;
import it.nbf.okmissdora.helpers.BaseActivity;
import it.nbf.okmissdora.helpers.Logger;
import it.nbf.okmissdora.helpers.MessageDialog;
import it.nbf.okmissdora.helpers.ServiceCaller;
import it.nbf.okmissdora.helpers.ViewUtils;
import it.nbf.okmissdora.spform.FormAdapter;
import it.nbf.okmissdora.ui.webview.WebActivity;
import it.nbf.okmissdora.ui.webview.WebActivityParam;

import org.w3c.dom.Document;

public class OrderFormActivity extends BaseActivity {
    OrderParams orderParams;
    private LinearLayout bodyLayout;
    private FormAdapter formAdapter;
    /**
     * False until enableConfirm runs; it decides whether a confirm tap submits the order request
     * or opens the payment page.
     */
    private boolean formReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.orderform_layout);
        LinearLayout headerLL = findViewById(R.id.orderform_Layout);
        bodyLayout = findViewById(R.id.orderform_bodyLayout);
        bodyLayout.setVisibility(View.INVISIBLE);
        Button confirmBtn = findViewById(R.id.orderform_btnConferma);
        Button undoBtn = findViewById(R.id.orderform_btnAnnulla);

        orderParams = OrderParams.fromIntent(this);
        setHeaderTitle(orderParams.getFormTitle(this));
        initLayout(headerLL);
        initBackHeader();

        ViewUtils.styleButton(confirmBtn, getAccentColor());
        ViewUtils.styleButton(undoBtn, getAccentColor());

        formAdapter = new FormAdapter(this);
        formAdapter.setTextColor(getTextColor());
        formAdapter.setAccentColor(getAccentColor());
        formAdapter.setValueGravity(Gravity.END);
        formAdapter.setLabelWidth(50);
        RecyclerView formRvs = findViewById(R.id.orderform_rvForm);
        formRvs.setHasFixedSize(true);
        formRvs.setLayoutManager(new LinearLayoutManager(this));
        formRvs.setAdapter(formAdapter);

        checkConnection();
        if (isOnline) {
            // The form is requested with the three values of the first screen plus the date and
            // payment code chosen on the two screens before.
            String[] params = {orderParams.getMenuId(), orderParams.getItemsData(), orderParams.getTotalData()
                    , orderParams.getDate(), orderParams.getPaymentCode()};
            ServiceCaller.call(this, "ORDERFORMLIST", params, "SP_OrderFormAct");
        } else {
            MessageDialog.showNoConnection(this);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        hideKeyboard();
        return true;
    }

    /**
     * Cancel goes back to the main screen through returnToMain, while the header back button only
     * finishes this screen.
     */
    public void orderform_onAnnullaClick(View view) {
        returnToMain();
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    public void orderform_onConfermaClick(View view) {
        // Once formReady is set, no dialog or validation is shown; the tap goes straight to the
        // payment page.
        if (formReady) {
            openPaymentWeb();
        } else {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(orderParams.getConfirmTitle(this));
            dialog.setMessage(orderParams.getConfirmMessage(this));
            dialog.setShowCancel(true);
            dialog.setCancelable(true);
            // Validation runs only after the user accepts the confirmation dialog; cancelling it
            // sends nothing.
            dialog.setOnConfirmListener(new MessageDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    hideKeyboard();
                    // an empty validation message means the form is valid
                    if (formAdapter.getValidationError().equals("")) {
                        // The values and names are stored in orderParams first, because the params
                        // array below reads them back through its getters.
                        orderParams.setFormValues(formAdapter.getFieldValues());
                        orderParams.setFormFieldNames(formAdapter.getFieldNames());
                        String[] params = {orderParams.getMenuId(), orderParams.getItemsData(), orderParams.getTotalData()
                                , orderParams.getDate(), orderParams.getPaymentCode(), orderParams.getFormValues(), orderParams.getFormFieldNames()};
                        ServiceCaller.call(OrderFormActivity.this, "ORDERREQUEST", params,
                                "SP_OrderFormAct");
                    } else {
                        // When validation fails, the request is not sent and the validation text
                        // is shown, so the user can correct the form and confirm again.
                        MessageDialog dialog = new MessageDialog(OrderFormActivity.this);
                        dialog.setMessage(formAdapter.getValidationError());
                        dialog.setTitle(getString(R.string.lbl_erroreoperazione));
                        dialog.show();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Switches the screen into payment mode: the back header button is hidden and every field is
     * locked read-only. refreshFields then redraws the fields in that state, and the next confirm
     * tap opens the payment page.
     */
    public void enableConfirm() {
        formReady = true;
        hideBackHeaderButton();
        formAdapter.setReadOnly(true);
        formAdapter.refreshFields();
    }

    /**
     * CLEAR_TASK together with NEW_TASK clears the current task, so the result screen becomes its
     * root and back cannot return into the order flow.
     */
    public void openRequestResult() {
        Intent result = new Intent(this, OrderRequestEsitoActivity.class);
        result.putExtra("ORDINI_PARAM", orderParams);
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(result);
    }

    /**
     * The title and URL both come from orderParams; request code 257 is the value onActivityResult
     * checks to recognise this page's result.
     */
    public void openPaymentWeb() {
        Intent webIntent = new Intent(this, WebActivity.class);
        WebActivityParam webParam = new WebActivityParam();
        webParam.setTitle(orderParams.getPaymentTitle(this));
        webParam.setUrl(orderParams.getPaymentUrl());
        webIntent.putExtra("WEBACTIVITY_PARAM", webParam);
        startActivityForResult(webIntent, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Every result, whatever its code, is first offered to the form adapter; only code 257 is
        // handled further here.
        formAdapter.handleActivityResult(requestCode, resultCode, result);

        if (requestCode == 257) {
            Logger.debug("SP_OrderFormAct", "onActivityResult-WEBACTIVITY_ONRESULT_CODE");
            // A result with no data or no WebActivityParam shows the generic error and stops,
            // because there is nothing to read the outcome from.
            if (result == null) {
                Logger.warn("SP_OrderFormAct","data null");
                MessageDialog.showError(this, getString(R.string.lbl_erroreope));
                return;
            }
            WebActivityParam webParam = result.getParcelableExtra("WEBACTIVITY_PARAM");
            if (webParam == null) {
                Logger.warn("SP_OrderFormAct","webParam null");
                MessageDialog.showError(this, getString(R.string.lbl_erroreope));
                return;
            }
            // A cancelled page shows its error message only when it is not empty; a cancel with an
            // empty message is silent.
            if (resultCode == RESULT_CANCELED) {
                if (!webParam.getErrorMessage().equals("")) {
                    MessageDialog.showError(this, webParam.getErrorMessage());
                }
            }
            // On RESULT_OK the page's response is logged and passed to
            // orderParams.onPaymentResult, which decides what follows.
            if (resultCode == RESULT_OK) {
                Logger.info("SP_OrderFormAct","RISPOSTA PAGAMENTO: " +webParam.getResponse());
                orderParams.onPaymentResult(this, webParam.getResponse());
            }
        }
    }

    @Override
    public void handleResponse(Boolean success, Document responseDoc, String fileXml, String errorResponse) {
        try {
            if (success) {
                if (fileXml.equals("ORDERFORMLIST")) {
                    OrderFormResponse response = new OrderFormResponse(this);
                    response.setDocument(responseDoc);
                    response.parse();
                    if (response.isSuccess()) {
                        // The form is set and refreshed before the body is revealed, so the fields
                        // are never seen half-filled.
                        formAdapter.setForm(response);
                        formAdapter.refresh();
                        bodyLayout.setVisibility(View.VISIBLE);
                    }
                } else if (fileXml.equals("ORDERREQUEST")) {
                    OrderRequestResponse orr = new OrderRequestResponse(this);
                    orr.setDocument(responseDoc);
                    // With setShowErrors(false), the failure message is chosen below by this
                    // method instead.
                    orr.setShowErrors(false);
                    orr.parse();
                    if (orr.isSuccess()) {
                        orderParams.onOrderRequestResponse(this, orr);
                    } else {
                        String errString;
                        // Error code wins over result code, and the generic text is the fallback.
                        // For example, an error code of "0" with a result code of "5" shows the
                        // result message; both at "0" show the generic text.
                        if (!orr.getErrorCode().equals("0")) {
                            errString = orr.getErrorMessage();
                        } else if (!orr.getResultCode().equals("0")) {
                            errString = orr.getResultMessage();
                        } else {
                            Logger.debug("SP_OrderFormAct", "400");
                            errString = getString(R.string.lbl_erroreope);
                        }
                        MessageDialog.showError(this, errString);
                    }
                }
            } else {
                // A call that failed before any reply could be parsed shows the error text it
                // returned.
                MessageDialog.showError(this, errorResponse);
            }
        } catch (Exception e) {
            Logger.error("SP_OrderFormAct","1-", e);
            MessageDialog.showError(this, getString(R.string.lbl_erroreope));
        }
    }
}
