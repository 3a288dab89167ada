/*
 * Product list reply whose rows are OrderItems with a local quantity. The quantity starts at zero
 * and is not read from the reply. The totals and the encoded cart are computed again from the rows
 * on every call.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** ORDERITEMLIST reply, kept as the cart. */
public class OrderItemsResponse extends ListItemSource {
    public OrderItemsResponse(Context context) { super(context, "items"); }

    @Override
    protected ListItem newItem() { return new OrderItem(); }

    public int getTotalQuantity() {
        int total = 0;
        for (ListItem item : getItems()) {
            total += ((OrderItem) item).getQuantity();
        }
        return total;
    }

    public String getTotalPrice() {
        BigDecimal total = BigDecimal.ZERO;
        for (ListItem item : getItems()) {
            OrderItem orderItem = (OrderItem) item;
            // Each price must be a plain decimal string, or the BigDecimal constructor throws
            // NumberFormatException.
            total = total.add(new BigDecimal(orderItem.getPrice()).multiply(BigDecimal.valueOf(orderItem.getQuantity())));
        }
        // For example, 6.50 at quantity 2 plus 1.00 at quantity 1 gives 14.00.
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getItemsData() {
        StringBuilder data = new StringBuilder();
        for (ListItem item : getItems()) {
            OrderItem orderItem = (OrderItem) item;
            if (orderItem.getQuantity() > 0) {
                // Rows with zero quantity are skipped; those same two rows, with codes PIZ01 and
                // BIB01, give PIZ01:2;BIB01:1.
                data.append(data.length() == 0 ? "" : ";").append(orderItem.get("code")).append(":").append(orderItem.getQuantity());
            }
        }
        return data.toString();
    }

    public String getTotalData() { return getTotalQuantity() + ";" + getTotalPrice(); }

    public static class OrderItem extends ListItem {
        private int quantity;

        public int getQuantity() { return quantity; }
        public String getPrice() { return get("price"); }
        /**
         * Clamped at zero, so a minus on an empty row keeps 0.
         */
        public void addQuantity(int delta) { quantity = Math.max(0, quantity + delta); }
    }
}
