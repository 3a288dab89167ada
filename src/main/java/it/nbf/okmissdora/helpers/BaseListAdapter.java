/*
 * Binds a list of ListItem rows to RecyclerView rows that show each item's description in
 * textColor, and forwards each row tap to one OnItemClickListener with the item and its index.
 * setItems stores the caller's list itself, so later changes to that list show after refresh.
 */
package it.nbf.okmissdora.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import it.nbf.okmissdora.model.ListItemSource;

/** Rows showing each item's description. */
public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(ListItemSource.ListItem item, int index);
    }

    protected List<ListItemSource.ListItem> items = new ArrayList<>();
    protected int textColor;
    protected int accentColor;
    private OnItemClickListener onItemClickListener;

    public void setTextColor(int textColor) { this.textColor = textColor; }
    public void setAccentColor(int accentColor) { this.accentColor = accentColor; }
    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }
    /**
     * Does not notify the view; call refresh afterwards.
     */
    public void setItems(List<ListItemSource.ListItem> items) { this.items = items; }
    public void refresh() { notifyDataSetChanged(); }

    @Override
    public int getItemCount() { return items.size(); }

    /**
     * setOnItemClickListener must have been called before the first tap.
     */
    protected void itemClicked(int index) { onItemClickListener.onItemClick(items.get(index), index); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the platform row layout is a TextView, which onBindViewHolder casts itemView
        // to.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).getDescription());
        row.setTextColor(textColor);
        // Reads the position at tap time, so a row that moved since binding still reports its
        // current index.
        row.setOnClickListener(view -> itemClicked(holder.getAdapterPosition()));
    }
}
