package com.soltaza.wrapper.dialog;

/**
 * Alert dialog of the wrapper; its users only take its click callback.
 */
public class HJAlertDialog {

    public interface OnClickListener {
        void onClick();
    }
}
