/*
 * Shows the payment methods offered for an order whose items and date are already chosen. onCreate
 * reads the forwarded order parameters, sets up the header and an optional description, and
 * attaches an empty payment adapter. It then requests the list with menu id, items, total and
 * date. handleResponse parses the reply, fills the adapter and reveals the body. Tapping a method
 * stores its code in the order parameters and forwards them to the order form screen.
 */
package it.nbf.okmissdora.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.ListItemSource;
import it.nbf.okmissdora.model.PaymentItem;
import it.nbf.okmissdora.model.PaymentListResponse;
import it.nbf.okmissdora.helpers.BaseActivity;
import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.helpers.Logger;
import it.nbf.okmissdora.helpers.MessageDialog;
import it.nbf.okmissdora.helpers.ServiceCaller;

import org.w3c.dom.Document;

public class OrderPaymentListActivity extends BaseActivity {
    OrderParams orderParams;
    LinearLayout bodyLayout;
    PaymentListAdapter paymentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.orderpaymentlist_layout);
        RecyclerView rv = findViewById(R.id.orderpaymentlist_rv);
        LinearLayout headerLL = findViewById(R.id.orderpaymentlist_Layout);
        LinearLayout desc1LL = findViewById(R.id.orderpaymentlist_llDescr1);
        TextView desc1TxtTV = findViewById(R.id.orderpaymentlist_txtDescr1);
        bodyLayout = findViewById(R.id.orderpaymentlist_bodyLayout);
        // Hidden until a successful payment list arrives, so an empty or failed list is never
        // shown.
        bodyLayout.setVisibility(View.INVISIBLE);

        orderParams = OrderParams.fromIntent(this);
        setHeaderTitle(orderParams.getPaymentListTitle(this));
        initLayout(headerLL);
        initBackHeader();

        desc1TxtTV.setTextColor(getTextColor());
        // An empty description removes its row entirely; any other value is shown.
        if (orderParams.getPaymentListDescription().equals("")) {
            desc1LL.setVisibility(View.GONE);
        } else {
            desc1TxtTV.setText(orderParams.getPaymentListDescription());
        }

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        paymentAdapter = new PaymentListAdapter();
        paymentAdapter.setTextColor(getTextColor());
        paymentAdapter.setAccentColor(getAccentColor());
        rv.setAdapter(paymentAdapter);

        // isOnline is read right after this check; when offline no request is made and the body
        // stays hidden.
        checkConnection();
        if (isOnline) {
            // The date picked on the previous screen is appended after the three values the flow
            // already carries.
            String[] params = {orderParams.getMenuId(), orderParams.getItemsData(), orderParams.getTotalData(), orderParams.getDate()};
            ServiceCaller.call(this, "ORDERPAYMENTLIST", params, "SP_OrderPaymentListAct");
        } else {
            MessageDialog.showNoConnection(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        hideKeyboard();
        return true;
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    @Override
    public void handleResponse(Boolean success, Document responseDoc, String fileXml, String errorResponse) {
        try {
            if (success) {
                if (fileXml.equals("ORDERPAYMENTLIST")) {
                    PaymentListResponse response = new PaymentListResponse(this);
                    response.setDocument(responseDoc);
                    response.parse();
                    if (response.isSuccess()) {
                        bodyLayout.setVisibility(View.VISIBLE);
                        paymentAdapter.setPaymentList(response);
                        paymentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ListItemSource.ListItem item, int index) {
                                Intent activitygo = new Intent(OrderPaymentListActivity.this, OrderFormActivity.class);
                                // The clicked item is cast to PaymentItem, so the adapter must
                                // hold only payment items. Its code overwrites any code chosen
                                // earlier on the shared orderParams.
                                orderParams.setPaymentCode(((PaymentItem) item).getCode());
                                activitygo.putExtra("ORDINI_PARAM", orderParams);
                                startActivity(activitygo);
                            }
                        });
                        paymentAdapter.refresh();
                    }
                }
            } else {
                MessageDialog.showError(this, errorResponse);
            }
        } catch (Exception e) {
            Logger.error("SP_OrderPaymentListAct", "1-", e);
            MessageDialog.showError(this, getString(R.string.lbl_erroreope));
        }
    }

}
