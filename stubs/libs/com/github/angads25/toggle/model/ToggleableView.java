// Stand-in for the angads25 Toggle library (com.github.angads25:toggle, not served by Maven Central),
// written from the project's calls: a view with an on/off state that a click toggles (when enabled),
// telling its OnToggledListener; setOn() changes the state without telling it, as in the library.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class ToggleableView extends View {
    /** Namespace of the layout's app: attributes (read by name, when the app's res declares them). */
    protected static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    protected boolean isOn;
    protected OnToggledListener onToggledListener;

    public ToggleableView(Context context) {
        this(context, null);
    }

    public ToggleableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        if (attrs != null) {
            isOn = attrs.getAttributeBooleanValue(APP_NS, "on", false);
        }
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    /** A click (touch up or performClick) flips the state of an enabled switch, then any OnClickListener runs. */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            isOn = !isOn;
            invalidate();
            if (onToggledListener != null) {
                onToggledListener.onSwitched(this, isOn);
            }
        }
        return super.performClick();
    }
}
