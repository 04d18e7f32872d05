package com.google.android.material.datepicker;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Material's MaterialDatePicker under its shrunk name: D its input-mode toggle, u(toggle) updates
 * the toggle's description, t() shows the picker for the current mode.
 */
public abstract class l_2 {
    public CheckableImageButton D;

    public abstract void u(CheckableImageButton toggle);

    public abstract void t();
}
