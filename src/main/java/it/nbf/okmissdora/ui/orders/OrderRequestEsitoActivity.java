/*
 * Final screen of the order flow, showing the request result's title, description and message from
 * the forwarded order parameters. It also offers an optional button that returns to the main
 * screen.
 */
package it.nbf.okmissdora.ui.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.helpers.BaseActivity;
import it.nbf.okmissdora.helpers.ViewUtils;

public class OrderRequestEsitoActivity extends BaseActivity {
    OrderParams orderParams;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.orderrequestesito_layout);
        TextView descEsitoTV = findViewById(R.id.orderrequestesito_txtDescrEsito);
        TextView messaggioTV = findViewById(R.id.orderrequestesito_txtMessaggio);
        LinearLayout headerLL = findViewById(R.id.orderrequestesito_Layout);
        Button newOrderBTN = findViewById(R.id.orderrequestesito_btnNuovo);
        // The button starts hidden and appears only when a new-order label is provided.
        newOrderBTN.setVisibility(View.INVISIBLE);

        orderParams = OrderParams.fromIntent(this);
        setHeaderTitle(orderParams.getResultTitle(this));
        initLayout(headerLL);
        initHeader();

        descEsitoTV.setTextColor(getTextColor());
        messaggioTV.setTextColor(getTextColor());
        ViewUtils.styleButton(newOrderBTN, getAccentColor());

        descEsitoTV.setText(orderParams.getResultDescription());
        messaggioTV.setText(orderParams.getResultMessage());
        // An empty label leaves the button hidden; any other label becomes its text and makes it
        // visible.
        if (!orderParams.getNewOrderLabel().equals("")) {
            newOrderBTN.setVisibility(View.VISIBLE);
            newOrderBTN.setText(orderParams.getNewOrderLabel());
        }
    }

    /**
     * Goes back to the main screen through returnToMain.
     */
    public void orderrequestesito_onNuovoClick(View view) {
        returnToMain();
    }

}
