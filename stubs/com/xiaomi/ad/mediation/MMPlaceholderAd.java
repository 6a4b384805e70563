package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the vendor ad SDK (no registry serves it): a loaded full-screen ad, shown as one
 * solid placeholder with a word over the activity. A tap on it is a click; its close button takes
 * it away and reports the close.
 */
public abstract class MMPlaceholderAd {
    private View view;

    protected abstract void shown();

    protected abstract void clicked();

    protected abstract void closed();

    /** One solid shape with a word, light text on a dark colour. */
    public static TextView placeholder(Context context, String word, int color) {
        TextView shape = new TextView(context);
        shape.setText(word);
        shape.setTextColor(Color.WHITE);
        shape.setBackgroundColor(color);
        shape.setGravity(Gravity.CENTER);
        return shape;
    }

    public void showAd(Activity activity) {
        FrameLayout frame = new FrameLayout(activity);
        TextView ad = placeholder(activity, "Ad", Color.rgb(30, 80, 160));
        ad.setOnClickListener(v -> clicked());
        frame.addView(ad);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            onDestroy();
            closed();
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view = frame;
        shown();
    }

    public void onDestroy() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
