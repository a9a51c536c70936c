// Stand-in for material's Snackbar: a plain bar with the text and an action button, in the given
// content frame.
package com.google.android.material.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
  public static final int LENGTH_INDEFINITE = -2;
  private final ViewGroup parent;
  private final LinearLayout bar;

  private Snackbar(ViewGroup parent, CharSequence text) {
    this.parent = parent;
    bar = new LinearLayout(parent.getContext());
    TextView message = new TextView(parent.getContext());
    message.setText(text);
    bar.addView(message);
  }

  public static Snackbar make(View view, CharSequence text, int duration) {
    // The duration is ignored, so the bar never hides by itself, and the view is used directly as
    // the parent; the real Snackbar walks up to a suitable parent.
    return new Snackbar((ViewGroup) view, text);
  }

  public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
    Button action = new Button(parent.getContext());
    action.setText(text);
    action.setOnClickListener(view -> {
      listener.onClick(view);
      parent.removeView(bar);
    });
    bar.addView(action);
    return this;
  }

  public void show() {
    parent.addView(bar);
  }
}
