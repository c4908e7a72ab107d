/*
 * Shows a full-screen, non-cancelable consent dialog built over the shared list in
 * GaeaConfig.thirdPartySdks, where tapping a row flips that SDK's check flag in place. A Handler
 * counts down before the confirm button is enabled. On confirm, the flags become TdsUse entries
 * serialized to JSON with Gson, which are stored with the list's version. The dialog is then
 * dismissed and the JSON is passed to DalleRioAdstrack.callbackListener. The adapter and the
 * confirm handler read the same objects, so the toggles made in the rows are what get saved.
 */
package com.welbetec.dallerio.base.android.tds.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.tds.bean.TdsUse;
import com.welbetec.dallerio.base.android.tds.bean.ThirdPartySdk;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.base.android.utils.DalleRioJumpUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.google.gson.Gson;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.util.ArrayList;
import java.util.List;

public class DalleRioThirdPartySdkDialog extends Dialog {
    private static final String TAG = "DalleRioThirdPartySdkDF";
    TextView tv_be_sure;
    Context mContext;
    private ListView lv_third_party;

    public DalleRioThirdPartySdkDialog(@NonNull Context context) {
        // The theme is looked up by resource name at runtime. initView must run before initData,
        // because initData uses the two views that initView finds.
        super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        this.mContext = context;
        initView();
        initData();
    }

    /**
     * Seconds left in the countdown. Only the Handler decrements it.
     */
    int num = 5;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Trace with num starting at 5: the label shows 5s at construction and again at the
            // first tick one second later, then 4s, 3s, 2s and 1s. At the sixth tick num is 0, so
            // the button is enabled about six seconds after construction. Each tick schedules the
            // next, and the chain stops once num reaches 0.
            if (msg.what == 1000) {
                if (num == 0) {
                    tv_be_sure.setText("同意");
                    tv_be_sure.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    tv_be_sure.setEnabled(true);
                } else {
                    tv_be_sure.setText("同意(" + num + "s)");
                    num--;
                    Message msg2 = Message.obtain();
                    msg2.what = 1000;
                    mHandler.sendMessageDelayed(msg2, 1000);

                }
            }
        }
    };

    private void initData() {
        //启动倒计时
        tv_be_sure.setEnabled(false);
        tv_be_sure.setText("同意(" + num + "s)");
        tv_be_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TdsUse> tdsUseList = new ArrayList<TdsUse>();
                // Walks the shared list in order, so the JSON array follows the row order. An
                // empty list yields an empty array.
                for (int i = 0; i < GaeaConfig.thirdPartySdks.getThirdPartySdkList().size(); i++) {
                    ThirdPartySdk thirdPartySdk = GaeaConfig.thirdPartySdks.getThirdPartySdkList().get(i);
                    TdsUse tdsUse = new TdsUse();
                    tdsUse.setSdk_name(thirdPartySdk.getSdk_name());
                    tdsUse.setIs_open(thirdPartySdk.isCheck() ? 1 : 0);
                    tdsUseList.add(tdsUse);
                }

                // Gson takes the keys from the field names, so each element has sdk_name and
                // is_open.
                String tdsUseListStr = new Gson().toJson(tdsUseList);
                GaeaLog.d("xrc1", tdsUseListStr);
                //存储到本地
                DalleRioSPUtil.setTdsUse(mContext, tdsUseListStr);
                // Both values are stored before the dialog is dismissed and before the callback
                // fires, so they are saved by the time the listener receives the same JSON.
                DalleRioSPUtil.setTdsUseVersion(mContext, GaeaConfig.thirdPartySdks.getVersion());
                //dismiss dialog
                DialogFragmentHelper.dismissThirdPartySdkDialog();
                //callback
                DalleRioAdstrack.callbackListener.onSuccess(tdsUseListStr);
            }
        });

        // The adapter keeps no list of its own and reads GaeaConfig.thirdPartySdks on every call.
        TdsAdapter tdsAdapter = new TdsAdapter();
        lv_third_party.setAdapter(tdsAdapter);

        // Starts the countdown. The first tick arrives one second after construction.
        Message msg = Message.obtain();
        msg.what = 1000;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    private void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        setContentView(DalleRioRhelperUtil.getLayoutResIDByName(mContext, "com_dallerio_third_party_sdk"));
        // Neither back nor a touch outside closes the dialog. Within this class, the confirm
        // button is the path that dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // View ids come from DalleRioRhelperUtil by name and not from a generated R class.
        tv_be_sure = findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "tv_be_sure"));
        lv_third_party = findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "lv_third_party"));
    }

    class TdsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return GaeaConfig.thirdPartySdks.getThirdPartySdkList().size();
        }

        @Override
        public Object getItem(int position) {
            return GaeaConfig.thirdPartySdks.getThirdPartySdkList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The first time a row is needed, it is inflated and its child views are found once
            // and kept as its tag. Recycled rows get those views back from the tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(DalleRioRhelperUtil.getLayoutResIDByName(mContext, "com_dallerio_third_party_sdk_item"), null);
                holder = new ViewHolder();
                holder.titleTv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "titleTv_tds"));
                holder.companyTv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "companyTv_tds"));
                holder.agreeTv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "agreeTv_tds"));
                holder.userTv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "userTv_tds"));
                holder.dataUserTv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "dataUserTv_tds"));
                holder.checkIv = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "checkIv_tds"));
                holder.checkLlay = convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext, "checkLlay_tds"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // sdk is final so both listeners capture this row's item. The listeners are set again
            // on every bind because a recycled row may have shown a different item.
            final ThirdPartySdk sdk = (ThirdPartySdk) getItem(position);
            holder.titleTv.setText(sdk.getSdk_desc());
            holder.companyTv.setText(sdk.getCompany());
            holder.userTv.setText("用途：" + sdk.getUse());
            holder.dataUserTv.setText("数据传输方式：" + sdk.getData_use());
            holder.checkIv.setImageResource(sdk.isCheck() == true ? DalleRioRhelperUtil.getDrawableResIDByName(mContext, "third_party_sdk_selected") : DalleRioRhelperUtil.getDrawableResIDByName(mContext, "third_party_sdk_unselected"));

            holder.checkLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared object, then rebinds the list so the icon
                    // switches between the selected and unselected drawables.
                    sdk.setCheck(!sdk.isCheck());
                    notifyDataSetChanged();
                }
            });

            holder.agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DalleRioJumpUtil.JumpOutWebView(mContext, sdk.getPrivacy_url());
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views and is stored as that row's tag.
         */
        class ViewHolder {
            TextView titleTv;
            TextView companyTv;
            TextView agreeTv;
            TextView userTv;
            TextView dataUserTv;
            ImageView checkIv;
            LinearLayout checkLlay;
        }
    }
}
