/*
 * Stand-in for Flipboard's {@code MenuSheetView} under its obfuscated name {@code a_2}
 * (bottomsheet-commons 1.5.3, not served), with the names the code uses: {@code c}=the menu,
 * {@code a()}=updateMenu. A titled grid of the menu's visible items; a tap on one goes to the
 * listener.
 */
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends LinearLayout {
    public final Menu c;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            MenuItem item = items.get(position);
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            return view;
        }
    };

    public a_2(Context context, d menuType, CharSequence title,
               final MenuItem.OnMenuItemClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        c = new MenuBuilder(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView);
        GridView grid = new GridView(context);
        // The grid always has three columns and menuType is ignored; Flipboard's sheet lays out a
        // list or a grid according to it.
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(items.get(position));
            }
        });
        addView(grid);
    }

    public Menu getMenu() {
        return c;
    }

    public void a() {
        items.clear();
        for (int i = 0; i < c.size(); i++) {
            MenuItem item = c.getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
