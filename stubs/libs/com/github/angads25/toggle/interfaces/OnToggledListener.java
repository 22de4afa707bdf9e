// Stand-in for the angads25 Toggle library (com.github.angads25:toggle, not served by Maven Central),
// written from the project's calls: told when a switch is toggled.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
