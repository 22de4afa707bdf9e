package com.valleno.ewarehouse.utils

import androidx.fragment.app.FragmentManager

/** The fragment manager and container a screen places its fragments in. */
class FragmentSwitcher(val fragmentManager: FragmentManager, val containerId: Int)
