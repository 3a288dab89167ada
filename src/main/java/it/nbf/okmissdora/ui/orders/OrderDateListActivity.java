/*
 * Shows the delivery dates offered for an order in progress and lets the user pick one. onCreate
 * reads the order parameters forwarded by the previous screen and sets up the header and an
 * optional description. It then attaches an empty date adapter to the list and requests the date
 * list with the menu id, items data and total data. handleResponse parses the reply, fills the
 * adapter and reveals the body. Tapping a date stores it in the same order parameters and forwards
 * them to the payment list screen.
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
import it.nbf.okmissdora.model.OrderDateItem;
import it.nbf.okmissdora.model.OrderDateListResponse;
import it.nbf.okmissdora.helpers.BaseActivity;
import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.helpers.Logger;
import it.nbf.okmissdora.helpers.MessageDialog;
import it.nbf.okmissdora.helpers.OrderDateListAdapter;
import it.nbf.okmissdora.helpers.ServiceCaller;

import org.w3c.dom.Document;

public class OrderDateListActivity extends BaseActivity {
    OrderParams orderParams;
    LinearLayout bodyLayout;
    OrderDateListAdapter dateAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.orderdatelist_layout);
        RecyclerView rv = findViewById(R.id.orderdatelist_rv);
        LinearLayout headerLL = findViewById(R.id.orderdatelist_Layout);
        LinearLayout desc1LL = findViewById(R.id.orderdatelist_llDescr1);
        TextView desc1TxtTV = findViewById(R.id.orderdatelist_txtDescr1);
        bodyLayout = findViewById(R.id.orderdatelist_bodyLayout);
        // The body stays hidden until a successful date list arrives, so an empty list is never
        // shown while the request is pending or after it fails.
        bodyLayout.setVisibility(View.INVISIBLE);

        // orderParams holds every choice made so far in the order flow; each screen adds its own
        // choice and forwards the object under "ORDINI_PARAM".
        orderParams = OrderParams.fromIntent(this);
        setHeaderTitle(orderParams.getDateListTitle(this));
        initLayout(headerLL);
        initBackHeader();

        desc1TxtTV.setTextColor(getTextColor());
        // An empty description removes its whole row with GONE, so it takes no space; any other
        // value is shown as text.
        if (orderParams.getDateListDescription().equals("")) {
            desc1LL.setVisibility(View.GONE);
        } else {
            desc1TxtTV.setText(orderParams.getDateListDescription());
        }

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        dateAdapter = new OrderDateListAdapter();
        dateAdapter.setTextColor(getTextColor());
        dateAdapter.setAccentColor(getAccentColor());
        rv.setAdapter(dateAdapter);

        // isOnline is read right after this call, so the check has to run first; when offline no
        // request is made and the body stays hidden.
        checkConnection();
        if (isOnline) {
            // The first three values keep the order menu id, items, total; the later screens send
            // the same three first and append their own values.
            String[] params = {orderParams.getMenuId(), orderParams.getItemsData(), orderParams.getTotalData()};
            // handleResponse only acts on a reply whose fileXml equals this same key.
            ServiceCaller.call(this, "ORDERDATELIST", params, "SP_OrderDateListAct");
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
                if (fileXml.equals("ORDERDATELIST")) {
                    OrderDateListResponse response = new OrderDateListResponse(this, "AD_ArrayOf_orderdatelist");
                    response.setDocument(responseDoc);
                    response.parse();
                    if (response.isSuccess()) {
                        bodyLayout.setVisibility(View.VISIBLE);
                        dateAdapter.setDateList(response);
                        // The clicked item is cast to OrderDateItem, so the adapter must hold only
                        // date items filled from this response.
                        dateAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ListItemSource.ListItem item, int index) {
                                Intent activitygo = new Intent(OrderDateListActivity.this, OrderPaymentListActivity.class);
                                // The date is written into the shared orderParams, so coming back
                                // and tapping another date overwrites the earlier one before it is
                                // forwarded.
                                orderParams.setDate(((OrderDateItem) item).getDate());
                                activitygo.putExtra("ORDINI_PARAM", orderParams);
                                startActivity(activitygo);
                            }
                        });
                        // Refresh runs last, after both the list and the click listener are in
                        // place.
                        dateAdapter.refresh();
                    }
                }
            } else {
                MessageDialog.showError(this, errorResponse);
            }
        } catch (Exception e) {
            Logger.error("SP_OrderDateListAct", "1-", e);
            MessageDialog.showError(this, getString(R.string.lbl_erroreope));
        }
    }

}
