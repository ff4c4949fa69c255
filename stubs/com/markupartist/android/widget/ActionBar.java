// Stand-in for the action-bar library the app was built against (not available here): a small
// working action-bar view written from the app's calls.
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    /** Told when the user picks another entry of the list navigation. */
    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int position, long itemId);
    }

    private final LinearLayout homeHolder;
    private final TextView title;
    private final Spinner list;
    private final LinearLayout actions;
    private final Menu menu;
    private Action homeAction;
    private OnNavigationListener navigationListener;
    private int selected = -1;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff263238);
        setGravity(Gravity.CENTER_VERTICAL);
        homeHolder = new LinearLayout(context);
        addView(homeHolder);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setSingleLine();
        title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        title.setPadding(8, 0, 8, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        list = new Spinner(context, Spinner.MODE_DROPDOWN);
        list.setVisibility(GONE);
        addView(list, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actions = new LinearLayout(context);
        addView(actions);
        menu = new PopupMenu(context, this).getMenu();
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection made in code (setSelectedNavigationItem) is not reported.
                if (position != selected && navigationListener != null)
                    navigationListener.onNavigationItemSelected(position, id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The menu that the app inflates its action-bar items into. */
    public Menu getMenu() {
        return menu;
    }

    /** The home action, made from the first item inflated into getMenu(); null when there is none. */
    public Action getHomeAction() {
        if (homeAction == null && menu.size() > 0) {
            Action home = new Action(getContext());
            home.setText(menu.getItem(0).getTitle());
            home.setIcon(menu.getItem(0).getIcon());
            setHomeAction(home);
        }
        return homeAction;
    }

    /** Shows the home action. */
    public void d() {
        homeHolder.setVisibility(VISIBLE);
    }

    public void c() {
    }

    public void b() {
    }

    public void i() {
    }

    /** Navigation mode: 1 shows the list navigation in place of the title. */
    public void setNavigationMode(int mode) {
        list.setVisibility(mode == 1 ? VISIBLE : GONE);
        title.setVisibility(mode == 1 ? GONE : VISIBLE);
    }

    /** Selects a list entry without telling the listener. */
    public void setSelectedNavigationItem(int position) {
        selected = position;
        if (list.getAdapter() != null && position >= 0 && position < list.getAdapter().getCount())
            list.setSelection(position);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener listener) {
        navigationListener = listener;
        list.setAdapter(adapter);
        setSelectedNavigationItem(selected);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** A new action, for the home action. */
    public Action newAction() {
        return new Action(getContext());
    }

    /** A new action for the given item id. */
    public Action newAction(int id) {
        Action action = new Action(getContext());
        action.setId(id);
        return action;
    }

    public void setHomeAction(Action action) {
        homeHolder.removeAllViews();
        homeAction = action;
        homeHolder.addView(action);
    }

    public void addAction(Action action) {
        actions.addView(action);
    }

    /** The button's word, taken from its icon's name: ic_title_share_default gives "share". */
    static String word(Context context, int icon) {
        String[] parts = context.getResources().getResourceEntryName(icon).split("_");
        String word = parts.length > 2 ? parts[2] : parts[parts.length - 1];
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
