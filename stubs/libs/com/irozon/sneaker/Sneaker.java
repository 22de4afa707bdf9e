// Stand-in for the Sneaker library (com.irozon.sneaker:sneaker, not served by Maven Central),
// written from the project's calls: a banner with an icon and a title shown at the top of the activity's
// content, in a background colour, hidden after the duration when autoHide is on (or on a tap), then the
// OnSneakerDismissListener is told.
package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irozon.sneaker.interfaces.OnSneakerDismissListener;

public class Sneaker {
    private final Activity activity;
    private String title = "";
    private int titleColorRes;
    private int iconRes;
    private int iconTintRes;
    private int iconSizeDp = 24;
    private int durationMillis = 3000;
    private boolean autoHide = true;
    private Typeface typeface;
    private OnSneakerDismissListener dismissListener;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    /** @param colorRes colour resource of the title */
    public Sneaker setTitle(String title, int colorRes) {
        this.title = title;
        this.titleColorRes = colorRes;
        return this;
    }

    public Sneaker setIconSize(int sizeDp) {
        this.iconSizeDp = sizeDp;
        return this;
    }

    public Sneaker setDuration(int millis) {
        this.durationMillis = millis;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    /** @param iconRes drawable resource; @param tintColorRes colour resource; @param isCircular unused here */
    public Sneaker setIcon(int iconRes, int tintColorRes, boolean isCircular) {
        this.iconRes = iconRes;
        this.iconTintRes = tintColorRes;
        return this;
    }

    public Sneaker setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public Sneaker setOnSneakerDismissListener(OnSneakerDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Shows the banner with the given background colour resource. */
    public void sneak(int backgroundColorRes) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(padding, padding, padding, padding);
        banner.setBackgroundColor(activity.getColor(backgroundColorRes));

        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            if (iconTintRes != 0) {
                icon.setColorFilter(activity.getColor(iconTintRes));
            }
            int size = (int) (iconSizeDp * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.setMarginEnd(padding);
            banner.addView(icon, iconParams);
        }

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (titleColorRes != 0) {
            titleView.setTextColor(activity.getColor(titleColorRes));
        }
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        banner.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(banner, params);

        Runnable hide = () -> {
            if (banner.getParent() == content) {
                content.removeView(banner);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        };
        banner.setOnClickListener((View v) -> hide.run());
        if (autoHide) {
            new Handler(Looper.getMainLooper()).postDelayed(hide, durationMillis);
        }
    }
}
