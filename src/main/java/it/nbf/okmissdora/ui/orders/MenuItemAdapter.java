/*
 * Shows product rows with description, price and quantity. Each minus or plus tap changes the
 * quantity on the row's OrderItem, redraws that row and calls the shared item listener. Items must
 * be OrderItems, because the bind code casts them.
 */
package it.nbf.okmissdora.ui.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.helpers.ViewUtils;
import it.nbf.okmissdora.model.OrderItemsResponse;

/** Order menu rows with - and + buttons. */
public class MenuItemAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordermenu_item, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemsResponse.OrderItem item = (OrderItemsResponse.OrderItem) items.get(position);
        show(holder.itemView, R.id.ordermenuitem_txtDescr, item.getDescription());
        show(holder.itemView, R.id.ordermenuitem_txtPrice, item.getPrice());
        show(holder.itemView, R.id.ordermenuitem_txtQuantity, Integer.toString(item.getQuantity()));
        View.OnClickListener press = view -> {
            // Reads the position at tap time, since a recycled or moved row may no longer sit at
            // the position it was bound to.
            int index = holder.getAdapterPosition();
            ((OrderItemsResponse.OrderItem) items.get(index)).addQuantity(view.getId() == R.id.ordermenuitem_btnPlus ? 1 : -1);
            // Redraws the quantity text, because the item was changed in place.
            notifyItemChanged(index);
            // Runs after the change, so the listener sees the new quantity; the listener must be
            // set.
            itemClicked(index);
        };
        // Both buttons share one listener, which tells them apart by view id.
        for (int id : new int[] {R.id.ordermenuitem_btnMinus, R.id.ordermenuitem_btnPlus}) {
            Button button = holder.itemView.findViewById(id);
            ViewUtils.styleButton(button, accentColor);
            button.setOnClickListener(press);
        }
    }

    private void show(View row, int id, String text) {
        TextView view = row.findViewById(id);
        view.setText(text);
        view.setTextColor(textColor);
    }
}
