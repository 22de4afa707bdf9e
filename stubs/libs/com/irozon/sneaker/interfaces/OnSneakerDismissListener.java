// Stand-in for the Sneaker library (com.irozon.sneaker:sneaker, not served by Maven Central),
// written from the project's calls: told when a sneaker banner goes away.
package com.irozon.sneaker.interfaces;

public interface OnSneakerDismissListener {
    void onDismiss();
}
