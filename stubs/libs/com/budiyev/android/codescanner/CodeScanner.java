// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls. The camera is a device: this stand-in keeps the scanner's settings and
// preview state, and a decoded text is handed in with deliverDecoded(text) (tests; there is no camera),
// which reaches the DecodeCallback the screen registered, as a com.google.zxing.Result.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CodeScanner {
    /** The first back-facing camera. */
    public static final int CAMERA_BACK = -1;
    /** The first front-facing camera. */
    public static final int CAMERA_FRONT = -2;
    /** Every barcode format zxing can decode. */
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final CodeScannerView scannerView;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled = false;
    private boolean previewActive = false;
    private boolean decodingPaused = false;
    @Nullable
    private DecodeCallback decodeCallback;
    @Nullable
    private ErrorCallback errorCallback;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.scannerView = view;
        view.setCodeScanner(this);
    }

    public int getCamera() { return camera; }

    public void setCamera(int cameraId) { camera = cameraId; }

    @NonNull
    public List<BarcodeFormat> getFormats() { return formats; }

    public void setFormats(@NonNull List<BarcodeFormat> formats) { this.formats = formats; }

    @NonNull
    public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }

    public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) { this.autoFocusMode = autoFocusMode; }

    @NonNull
    public ScanMode getScanMode() { return scanMode; }

    public void setScanMode(@NonNull ScanMode scanMode) { this.scanMode = scanMode; }

    public boolean isAutoFocusEnabled() { return autoFocusEnabled; }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) { this.autoFocusEnabled = autoFocusEnabled; }

    public boolean isFlashEnabled() { return flashEnabled; }

    public void setFlashEnabled(boolean flashEnabled) { this.flashEnabled = flashEnabled; }

    @Nullable
    public DecodeCallback getDecodeCallback() { return decodeCallback; }

    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) { this.decodeCallback = decodeCallback; }

    @Nullable
    public ErrorCallback getErrorCallback() { return errorCallback; }

    public void setErrorCallback(@Nullable ErrorCallback errorCallback) { this.errorCallback = errorCallback; }

    public boolean isPreviewActive() { return previewActive; }

    /** Opens the camera (here: marks the preview active) and resumes decoding. */
    @MainThread
    public void startPreview() {
        previewActive = true;
        decodingPaused = false;
        scannerView.invalidate();
    }

    @MainThread
    public void stopPreview() {
        previewActive = false;
        scannerView.invalidate();
    }

    /** Releases the camera; the preview stops and the scanner can be started again. */
    @MainThread
    public void releaseResources() {
        previewActive = false;
        flashEnabled = false;
        scannerView.invalidate();
    }

    /**
     * The camera's decoder read {@code text}: hands it to the registered DecodeCallback, as the library
     * does, when the preview is active and the scan mode decodes. In SINGLE mode decoding then pauses until
     * the next startPreview(). Returns whether the callback received it.
     */
    public boolean deliverDecoded(@NonNull String text) {
        DecodeCallback callback = decodeCallback;
        if (!previewActive || decodingPaused || scanMode == ScanMode.PREVIEW || callback == null) {
            return false;
        }
        if (scanMode == ScanMode.SINGLE) {
            decodingPaused = true;
        }
        BarcodeFormat format = formats.contains(BarcodeFormat.CODE_128) || formats.isEmpty()
                ? BarcodeFormat.CODE_128 : formats.get(0);
        callback.onDecoded(new Result(text, text.getBytes(), null, format, System.currentTimeMillis()));
        return true;
    }

}
