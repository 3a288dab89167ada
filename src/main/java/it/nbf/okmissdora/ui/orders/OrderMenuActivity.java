/*
 * Lists a menu's products, keeps a running quantity and price total, and starts the order flow. It
 * builds the order parameters from the menu item parcel and requests ORDERITEMLIST with no
 * parameters. The parsed reply is kept as cart. The adapter receives cart's item list, and every
 * item tap reads the totals from cart again to update the bar. The next button copies cart's items
 * and totals into the order parameters and opens the date list screen.
 */
package it.nbf.okmissdora.ui.orders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.ListItemSource;
import it.nbf.okmissdora.model.MenuItemParam;
import it.nbf.okmissdora.model.OrderItemsResponse;
import it.nbf.okmissdora.helpers.BaseActivity;
import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.helpers.Logger;
import it.nbf.okmissdora.helpers.MessageDialog;
import it.nbf.okmissdora.helpers.ServiceCaller;

import org.w3c.dom.Document;

public class OrderMenuActivity extends BaseActivity {
    OrderParams orderParams;
    private LinearLayout totalLayout;
    MenuItemAdapter menuAdapter;
    TextView quantityView;
    TextView priceView;
    /**
     * Null until an ORDERITEMLIST reply is parsed; it is assigned even when the reply is not a
     * success.
     */
    private OrderItemsResponse cart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordermenu_layout);
        LinearLayout headerLL = findViewById(R.id.ordermenu_Layout);
        RecyclerView rv = findViewById(R.id.ordermenu_productlist);
        TextView goNextTV = findViewById(R.id.ordermenu_txtAvanti);
        totalLayout = findViewById(R.id.ordermenu_lltotal);
        LinearLayout totalBackground = findViewById(R.id.ordermenu_lltotalBackground);
        quantityView = findViewById(R.id.ordermenu_totquantity);
        priceView = findViewById(R.id.ordermenu_totprice);
        TextView currencyTV = findViewById(R.id.ordermenu_totvaluta);

        MenuItemParam menuParam = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");

        // Without the menu parcel, the screen is left unconfigured: orderParams stays null, no
        // header or list is set up and no request is made.
        if (menuParam == null) {
            Logger.warn("SP_OrderMenuAct","111- menuItemParam null");
            return;
        }
        // This is the only screen that builds OrderParams from scratch; the later screens read it
        // back from their intent.
        orderParams = new OrderParams(menuParam);
        setHeaderTitle(orderParams.getMenuTitle(this));
        initLayout(headerLL);
        initHeader();

        // The totals bar is hidden until the product list has loaded.
        totalLayout.setVisibility(View.GONE);
        totalBackground.setBackgroundColor(getBarBackgroundColor());
        // The currency label comes from the "pref_servimportovaluta" preference, with the euro
        // label string as default.
        currencyTV.setText(getAppPreferences().getString("pref_servimportovaluta", getString(R.string.lbl_euro)));
        currencyTV.setTextColor(getBarTextColor());
        quantityView.setTextColor(getBarTextColor());
        priceView.setTextColor(getBarTextColor());
        goNextTV.setTextColor(getLinkTextColor());
        // The layout's own text stays unless the order parameters give a non-empty next label.
        if (!orderParams.getNextLabel().equals("")) {
            goNextTV.setText(orderParams.getNextLabel());
        }

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new MenuItemAdapter();
        menuAdapter.setTextColor(getTextColor());
        menuAdapter.setAccentColor(getAccentColor());
        rv.setAdapter(menuAdapter);

        checkConnection();
        if (isOnline) {
            ServiceCaller.call(this, "ORDERITEMLIST", null, "SP_OrderMenuAct");
        } else {
            MessageDialog.showNoConnection(this);
        }
    }

    /**
     * The flow continues only when at least one item is chosen; with a total quantity of 0, the
     * tap does nothing.
     */
    public void onAvantiClick(View view) {
        if (cart.getTotalQuantity() > 0) {
            Intent activitygo = new Intent(this, OrderDateListActivity.class);
            // Items and totals are copied from cart at the moment of the tap, so later screens see
            // the quantities as they stood when next was pressed.
            orderParams.setItemsData(cart.getItemsData());
            orderParams.setTotalData(cart.getTotalData());
            activitygo.putExtra("ORDINI_PARAM", orderParams);
            startActivity(activitygo);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshTotals () {
        LinearLayout totQLL = findViewById(R.id.ordermenu_llquantity);
        LinearLayout totPLL = findViewById(R.id.ordermenu_llprice);
        priceView.setText(cart.getTotalPrice());
        quantityView.setText(Integer.toString(cart.getTotalQuantity()));
        int v = cart.getTotalQuantity()>0?View.VISIBLE:View.INVISIBLE;
        totQLL.setVisibility(v);
        totPLL.setVisibility(v);
    }

    @Override
    public void handleResponse(Boolean success, Document responseDoc, String fileXml, String errorResponse) {
        try {
            if (success) {
                if (fileXml.equals("ORDERITEMLIST")) {
                    OrderItemsResponse response = new OrderItemsResponse(this);
                    response.setDocument(responseDoc);
                    response.parse();
                    cart = response;
                    if (response.isSuccess()) {
                        // Totals are drawn before the bar is shown, so it never appears with stale
                        // text.
                        refreshTotals();
                        totalLayout.setVisibility(View.VISIBLE);
                        menuAdapter.setItems(cart.getItems());
                        // Each tap only recomputes the totals; the item change itself is left to
                        // the adapter and cart.
                        menuAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ListItemSource.ListItem item, int index) {
                                refreshTotals();
                            }
                        });
                        menuAdapter.refresh();
                    }
                }
            } else {
                MessageDialog.showError(this, errorResponse);
            }
        } catch (Exception e) {
            Logger.error("SP_OrderMenuAct","1-", e);
            MessageDialog.showError(this, getString(R.string.lbl_erroreope));
        }
    }

}
