// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls: the view a CodeScanner shows its camera preview in. Usable in XML
// layouts; without a camera it draws the dark preview area with the viewfinder frame, dimmed while the
// preview is stopped.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CodeScannerView extends FrameLayout {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private CodeScanner codeScanner;

    public CodeScannerView(@NonNull Context context) {
        this(context, null);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** The scanner that was built on this view (the library links them the same way), or null. */
    @Nullable
    public CodeScanner getCodeScanner() {
        return codeScanner;
    }

    void setCodeScanner(@NonNull CodeScanner scanner) {
        codeScanner = scanner;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight()) * 0.75f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        boolean active = codeScanner != null && codeScanner.isPreviewActive();
        framePaint.setColor(active ? Color.WHITE : Color.GRAY);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
