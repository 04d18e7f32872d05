package com.google.android.material.datepicker;

/** Material's MaterialCalendar under its shrunk name: i its selector mode (1 day, 2 year), m(mode) switches it. */
public abstract class k_2 {
    public int i;

    public abstract void m(int mode);
}
