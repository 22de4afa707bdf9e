// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls: a scanner's settings (here the decoders the screens switch on).
package com.symbol.emdk.barcode;

public class ScannerConfig {
    public static class Decoder {
        public boolean enabled;

        Decoder(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class DecoderParams {
        public Decoder ean8 = new Decoder(true);
        public Decoder ean13 = new Decoder(true);
        public Decoder code39 = new Decoder(true);
        public Decoder code128 = new Decoder(true);

        DecoderParams copy() {
            DecoderParams c = new DecoderParams();
            c.ean8.enabled = ean8.enabled;
            c.ean13.enabled = ean13.enabled;
            c.code39.enabled = code39.enabled;
            c.code128.enabled = code128.enabled;
            return c;
        }
    }

    public DecoderParams decoderParams = new DecoderParams();

    ScannerConfig copy() {
        ScannerConfig c = new ScannerConfig();
        c.decoderParams = decoderParams.copy();
        return c;
    }
}
