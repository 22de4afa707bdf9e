// Stand-in for the angads25 Toggle library (com.github.angads25:toggle, not served by Maven Central),
// written from the project's calls: a switch drawn as a rounded track with a thumb and the label of its
// state (labelOn/labelOff), in colorOn/colorOff, or colorDisabled while disabled. Usable in XML layouts
// (app:on, app:textOn, app:textOff, app:colorOn, app:colorOff are read when the app declares them).
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String labelOn = "ON";
    private String labelOff = "OFF";
    private int colorOn = Color.parseColor("#0E9A4A");
    private int colorOff = Color.WHITE;
    private int colorDisabled = Color.parseColor("#D3D3D3");
    private int textSize = 12;

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            String text = attrs.getAttributeValue(APP_NS, "textOn");
            if (text != null) labelOn = text;
            text = attrs.getAttributeValue(APP_NS, "textOff");
            if (text != null) labelOff = text;
            colorOn = readColor(attrs, "colorOn", colorOn);
            colorOff = readColor(attrs, "colorOff", colorOff);
        }
    }

    private int readColor(AttributeSet attrs, String name, int fallback) {
        int resId = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (resId != 0) return getContext().getColor(resId);
        String value = attrs.getAttributeValue(APP_NS, name);
        return value != null && value.startsWith("#") ? Color.parseColor(value) : fallback;
    }

    public String getLabelOn() { return labelOn; }

    public void setLabelOn(String labelOn) { this.labelOn = labelOn; invalidate(); }

    public String getLabelOff() { return labelOff; }

    public void setLabelOff(String labelOff) { this.labelOff = labelOff; invalidate(); }

    public int getColorDisabled() { return colorDisabled; }

    public void setColorDisabled(int colorDisabled) { this.colorDisabled = colorDisabled; invalidate(); }

    /** Label text size in sp. */
    public int getTextSize() { return textSize; }

    public void setTextSize(int textSize) { this.textSize = textSize; requestLayout(); invalidate(); }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (64 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 1.5f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float radius = bounds.height() / 2f;
        int accent = isEnabled() ? colorOn : colorDisabled;
        int track = isOn ? accent : (isEnabled() ? colorOff : colorDisabled);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(track);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(accent);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        float thumbRadius = radius - stroke * 2;
        float thumbX = isOn ? bounds.right - radius : bounds.left + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? colorOff : accent);
        canvas.drawCircle(thumbX, bounds.centerY(), thumbRadius, paint);

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(isOn ? colorOff : accent);
        String label = isOn ? labelOn : labelOff;
        if (label != null) {
            float textX = isOn ? (bounds.left + thumbX - thumbRadius) / 2f : (thumbX + thumbRadius + bounds.right) / 2f;
            float textY = bounds.centerY() - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(label, textX, textY, paint);
        }
    }
}
