/*
 * Flattens header groups, then the adapter's entries sorted and split by index letter, then footer
 * groups into one row list. A parallel list holds each row's original position, and an inner
 * RecyclerView adapter shows the rows. Every change to headers, footers or the adapter's data
 * calls refresh, which rebuilds both lists from scratch and notifies the inner adapter. String
 * rows are titles and use the adapter's title holders; all other rows use its content holders and
 * get a click action.
 */
package com.ixterio.moneysdk.widget.indexablerecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list grouped by index letter: header groups first, then the adapter's entries under the first
 * letter of their title ("#" for titles that do not start with a Latin letter), then footer groups.
 * Tapping an entry tells the adapter's click listener.
 */
public class IndexableLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private IndexableAdapter adapter;
    private final List<IndexHeaderItem> headers = new ArrayList<>();
    private final List<IndexHeaderItem> footers = new ArrayList<>();
    /** Each row: a String index title or an entry; entry rows also keep their position in the adapter. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Kept in step with rows: -1 for every title and every header or footer entry, otherwise the
     * entry's index in the adapter's list.
     */
    private final List<Integer> originalPositions = new ArrayList<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableItem> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setChangeListener(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        recyclerView.setAdapter(rowAdapter);
        refresh();
    }

    /**
     * Headers added before setAdapter are kept. refresh returns early without an adapter, and they
     * appear once setAdapter runs.
     */
    public void addHeaderAdapter(IndexHeaderItem header) {
        headers.add(header);
        refresh();
    }

    public void addHeaderItem(IndexHeaderItem header) {
        addHeaderAdapter(header);
    }

    public void addFooterAdapter(IndexFooterItem footer) {
        footers.add(footer);
        refresh();
    }

    /**
     * Upper-cases only the first character and keeps it if it is A to Z. Null or empty titles,
     * digits and all other characters, accented letters included, fall into "#". For example,
     * "apple" gives "A" and "9lives" gives "#".
     */
    static String indexOf(IndexableItem item) {
        String title = item.getIndexTitle();
        if (title == null || title.isEmpty()) return "#";
        char c = Character.toUpperCase(title.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        rows.clear();
        originalPositions.clear();
        if (adapter == null) return;
        for (IndexHeaderItem h : headers) addGroup(h.indexTitle, h.datas);
        // Sorts a copy so the adapter's own order stays intact for the position lookup below.
        List<IndexableItem> items = new ArrayList<>(adapter.getItems());
        final List<IndexableItem> original = new ArrayList<>(items);
        Collections.sort(items, new Comparator<IndexableItem>() {
            @Override
            public int compare(IndexableItem a, IndexableItem b) {
                String ia = indexOf(a), ib = indexOf(b);
                // Different letters: "#" goes last and other letters go alphabetically. Same
                // letter: titles are compared lower-cased with Locale.ROOT, and a null title
                // compares as the text "null".
                if (!ia.equals(ib)) return "#".equals(ia) ? 1 : "#".equals(ib) ? -1 : ia.compareTo(ib);
                return String.valueOf(a.getIndexTitle()).toLowerCase(Locale.ROOT).compareTo(String.valueOf(b.getIndexTitle()).toLowerCase(Locale.ROOT));
            }
        });
        String last = null;
        // Adds a title row whenever the letter changes. Entries apple, Banana, 9lives, bob at
        // positions 0 to 3 give rows A, apple, B, Banana, bob, #, 9lives with positions -1, 0, -1,
        // 1, 3, -1, 2.
        for (IndexableItem item : items) {
            String idx = indexOf(item);
            if (!idx.equals(last)) {
                rows.add(idx);
                originalPositions.add(-1);
                last = idx;
            }
            rows.add(item);
            // indexOf matches by equals, so equal entries all report the position of the first
            // one.
            originalPositions.add(original.indexOf(item));
        }
        for (IndexHeaderItem f : footers) addGroup(f.indexTitle, f.datas);
        rowAdapter.notifyDataSetChanged();
    }

    private void addGroup(String title, List<?> datas) {
        // A group with no entries adds neither its title nor any rows.
        if (datas == null || datas.isEmpty()) return;
        rows.add(title);
        originalPositions.add(-1);
        for (Object d : datas) {
            rows.add(d);
            originalPositions.add(-1);
        }
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rowAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            // Type 0 is any title, whether a letter or a group title. Type 1 is any entry,
            // including header and footer entries.
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Object row = rows.get(position);
            if (row instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) row);
                holder.itemView.setOnClickListener(null);
                return;
            }
            adapter.onBindContentViewHolder(holder, (IndexableItem) row);
            // The original position is captured at bind time, while getAdapterPosition is read at
            // click time and so reflects moves since binding. Header and footer entries report -1.
            final int original = originalPositions.get(position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexableAdapter.ItemClickListener listener = adapter.getItemClickListener();
                    if (listener != null) listener.onItemClick(v, original, holder.getAdapterPosition(), row);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };
}
