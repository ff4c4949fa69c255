// Stand-in for the action-bar library's action, written from the app's calls:
// a button with an icon whose click calls the listener or starts the intent.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class Action extends Button implements View.OnClickListener {
    private Intent intent;
    private MenuItem.OnMenuItemClickListener listener;

    Action(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /** Sets the icon, with a word taken from its name. */
    public Action setIcon(int icon) {
        setText(ActionBar.word(getContext(), icon));
        return setIcon(getContext().getResources().getDrawable(icon));
    }

    Action setIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public Action setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Action setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onMenuItemClick(null);
        if (intent != null)
            getContext().startActivity(intent);
    }
}
