// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls: a failed scanner operation.
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
    private final ScannerResults result;

    public ScannerException(ScannerResults result) {
        super(result.name());
        this.result = result;
    }

    public ScannerResults getResult() {
        return result;
    }
}
