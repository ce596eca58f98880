// Stand-in for the Android design library's NavigationView (not served by any registry here).
// Shows the layout named by app:headerLayout, then one row per item of the menu named by app:menu;
// tapping a row hands its MenuItem to the listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final List<View> headers = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("headerLayout")) {
                View header = LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), this, false);
                headers.add(header);
                addView(header, 0);
            } else if (attrs.getAttributeName(i).equals("menu")) {
                addMenuRows(context, attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void addMenuRows(Context context, int menuResource) {
        Menu menu = new PopupMenu(context, this).getMenu();
        new android.view.MenuInflater(context).inflate(menuResource, menu);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            // Only the title shows here. Icons, groups and checked state are dropped.
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The return value is ignored here. The library checks the item when it is
                        // true.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            addView(row);
        }
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
