// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls: the outcome of a scanner operation.
package com.symbol.emdk.barcode;

public enum ScannerResults { SUCCESS, FAILURE, SCANNER_NOT_ENABLED, SCANNER_IN_USE }
