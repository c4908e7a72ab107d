/*
 * Stand-in for the payment plugin's pay screen (see PribetraPlugin): it answers at once with
 * result code 4128 and "respCode" "01" when PribetraPlugin.paid is set and the request has its
 * tokenId, agentId, billNo and pay type, else "-1".
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PribetraPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = String.valueOf(getIntent().getStringExtra("params"));
        boolean complete = params.matches("[^,]+,[^,]+,[^,]+,[^,]+");
        setResult(4128, new Intent().putExtra("respCode", PribetraPlugin.paid && complete ? "01" : "-1"));
        finish();
    }
}
