/*
 * Describes one third-party SDK for a consent list: its description, company, purpose,
 * data-transfer text and privacy link. It also carries a check flag that holds the user's current
 * selection.
 */
package com.welbetec.dallerio.base.android.tds.bean;

public class ThirdPartySdk {
    private String sdk_name;
    private String sdk_desc;
    private String company;
    private String use;
    private String data_use;
    private String privacy_url;
    /**
     * This is the only field the dialog changes. Tapping a row flips it, and on confirm it becomes
     * TdsUse.is_open, with 1 for true and 0 for false.
     */
    private boolean check;

    public String getCompany() {
        return company;
    }

    public String getData_use() {
        return data_use;
    }
    public String getPrivacy_url() {
        return privacy_url;
    }
    public String getSdk_desc() {
        return sdk_desc;
    }
    public String getSdk_name() {
        return sdk_name;
    }
    public String getUse() {
        return use;
    }
    public boolean isCheck() {
        return check;
    }
    public void setCheck(boolean check) {
        this.check = check;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public void setData_use(String data_use) {
        this.data_use = data_use;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public void setSdk_desc(String sdk_desc) {
        this.sdk_desc = sdk_desc;
    }

    public void setSdk_name(String sdk_name) {
        this.sdk_name = sdk_name;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
