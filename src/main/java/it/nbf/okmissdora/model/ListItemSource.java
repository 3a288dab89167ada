/*
 * Turns one list element of a successful reply into ListItem maps, one per child row, keyed by the
 * tag names of the row's children. Subclasses choose the list tag and override newItem to get
 * typed rows, and casts such as those in OrderItemsResponse rely on those types.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A reply holding a list of rows. */
public class ListItemSource extends XmlResponse {
    private final String listTag;
    private final List<ListItem> items = new ArrayList<>();

    public ListItemSource(Context context, String listTag) {
        super(context);
        this.listTag = listTag;
    }

    public List<ListItem> getItems() { return items; }
    protected ListItem newItem() { return new ListItem(); }

    @Override
    protected void parseBody(Element root) {
        // Takes the first listTag element anywhere under the root; the Element checks skip
        // whitespace text between rows. For example <items><item><code>PIZ01</code></item></items>
        // gives one item with code PIZ01.
        for (Node row = root.getElementsByTagName(listTag).item(0).getFirstChild(); row != null; row = row.getNextSibling()) {
            if (row instanceof Element) {
                ListItem item = newItem();
                for (Node value = row.getFirstChild(); value != null; value = value.getNextSibling()) {
                    if (value instanceof Element) {
                        // If a tag repeats within one row, the last value is kept.
                        item.put(value.getNodeName(), value.getTextContent());
                    }
                }
                items.add(item);
            }
        }
    }

    public static class ListItem {
        private final HashMap<String, String> values = new HashMap<>();

        /**
         * A missing tag reads as an empty string.
         */
        public String get(String tag) { return values.getOrDefault(tag, ""); }
        public void put(String tag, String value) { values.put(tag, value); }
        public String getDescription() { return get("description"); }
    }
}
