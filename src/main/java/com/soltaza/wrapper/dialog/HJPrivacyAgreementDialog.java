package com.soltaza.wrapper.dialog;

/**
 * Privacy agreement dialog of the wrapper; its users only take its agree callback.
 */
public class HJPrivacyAgreementDialog {

    public interface OnClickListener {
        void onClickAgree();
    }
}
