/*
 * Groups the SDK list with a version string. Both start non-null, as an empty string and an empty
 * list, so the getters return no null until a setter stores one.
 */
package com.welbetec.dallerio.base.android.tds.bean;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartySdks {
    private String version = "";
    private List<ThirdPartySdk> thirdPartySdkList = new ArrayList<>();

    public List<ThirdPartySdk> getThirdPartySdkList() {
        return thirdPartySdkList;
    }

    public String getVersion() {
        return version;
    }

    public void setThirdPartySdkList(List<ThirdPartySdk> thirdPartySdkList) {
        this.thirdPartySdkList = thirdPartySdkList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
