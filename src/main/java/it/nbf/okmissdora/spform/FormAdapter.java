/*
 * Renders form field rows, each a label beside an editable value, and keeps what the user types in
 * the field's own ListItem under the value key, so the rows also hold the form's data.
 * getFieldNames and getFieldValues join those rows for sending, and getValidationError checks the
 * required ones. setForm shares the reply's item list, so typed values also land in that reply's
 * items.
 */
package it.nbf.okmissdora.spform;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.helpers.BaseListAdapter;
import it.nbf.okmissdora.model.ListItemSource;
import it.nbf.okmissdora.model.OrderFormResponse;

/** The form's fields; typed values stay in the field rows. */
public class FormAdapter extends BaseListAdapter {
    private final Context context;
    /**
     * Applied to each value box at bind time; like readOnly, a change reaches rows already on
     * screen only after refreshFields.
     */
    private int valueGravity;
    /**
     * Percentage weight of the label, and the value box gets the rest of 100; for example 30 gives
     * a 30:70 split.
     */
    private int labelWidth;
    private boolean readOnly;

    public FormAdapter(Context context) { this.context = context; }
    public void setValueGravity(int valueGravity) { this.valueGravity = valueGravity; }
    public void setLabelWidth(int percent) { labelWidth = percent; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public void setForm(OrderFormResponse form) { setItems(form.getItems()); }
    public void refreshFields() { refresh(); }
    public String getFieldValues() { return join("value"); }
    public String getFieldNames() { return join("name"); }
    public void handleActivityResult(int requestCode, int resultCode, Intent result) { }

    public String getValidationError() {
        for (ListItemSource.ListItem field : items) {
            // The value is trimmed, so one made only of spaces fails; a field never edited has no
            // value and reads as empty.
            if (field.get("required").equals("1") && field.get("value").trim().isEmpty()) {
                return field.get("label") + " " + context.getString(R.string.lbl_obbligatorio);
            }
        }
        // An empty result means every required field is filled.
        return "";
    }

    private String join(String tag) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            // Follows list order; values Mario and Via Roma 1 give Mario|Via Roma 1, and an empty
            // list gives an empty string.
            joined.append(i == 0 ? "" : "|").append(items.get(i).get(tag));
        }
        return joined.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText valueET = new EditText(context);
        // Child 0 is the label and child 1 the value; onBindViewHolder and the flow test find them
        // by these indexes.
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, labelWidth));
        row.addView(valueET, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - labelWidth));
        // Writes every edit into the ListItem that is currently the box's tag, so typed text
        // follows the field and not the recycled row.
        valueET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                ((ListItemSource.ListItem) valueET.getTag()).put("value", s.toString());
            }
        });
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemSource.ListItem field = items.get(position);
        TextView labelTV = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
        EditText valueET = (EditText) ((LinearLayout) holder.itemView).getChildAt(1);
        labelTV.setText(field.get("label"));
        labelTV.setTextColor(textColor);
        // The tag must change before setText: setText fires the watcher, which then writes the new
        // field's own value back to itself instead of copying it over the previous field.
        valueET.setTag(field);
        valueET.setText(field.get("value"));
        valueET.setTextColor(textColor);
        valueET.setGravity(valueGravity);
        valueET.setEnabled(!readOnly);
    }
}
