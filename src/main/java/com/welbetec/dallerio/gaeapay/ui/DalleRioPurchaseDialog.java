/*
 * Presents a payment-method chooser with the order price, and starts a payment once the user
 * confirms a choice. The click listeners bound in initView store the choice in payFlag; notifyBg
 * and createPayOrder read it, and so does the network callback. Bank-card and mobile choices go
 * straight to the pay manager's H5 flows. The Alipay and WeChat choices post a signed order
 * request and hand the returned params to the pay manager. A loading indicator is shown and hidden
 * through DalleRio.DalleRioHandler, and failures and cancels are reported to
 * DalleRio.PURCHASE_LISTENER.
 */
package com.welbetec.dallerio.gaeapay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.model.DalleRioPayInfo;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：银联支付、支付宝支付、微信支付方式的选择
 */
public class DalleRioPurchaseDialog extends Dialog {
    /**
     * View references are filled in by initView from ids looked up by name at runtime, so they are
     * null until onCreate has run.
     */
    ImageView purchase_dialog_close;
    TextView purchase_dialog_order_money;
    View purchase_dialog_zfb;//支付宝支付
    View purchase_dialog_wx;//微信支付
    View purchase_dialog_yhk;//银行卡支付
    View purchase_dialog_mobile;//移动支付
    TextView purchase_dialog_ok;

    /**
     * These values are stored in payFlag by the option click listeners and compared in
     * createPayOrder, notifyBg and the order response callback.
     */
    public static final int ALIPAY_FLAG = 1;
    public static final int WECHATPAY_FLAG = 2;
    public static final int YHK_FLAG = 3;
    public static final int MOBILE_FLAG = 4;

    /**
     * Zero means no option has been chosen yet; notifyBg's final branch handles any value outside
     * 1 to 4, including this one.
     */
    int payFlag = 0;

    /**
     * 游戏sdk支付申请信息对象
     */
    DalleRioPayInfo dalleRioPayInfo;

    /**
     * Dialog的构造函数，被调用的时候主题设置为透明
     *
     * @param context
     */
    public DalleRioPurchaseDialog(@NonNull Context context, DalleRioPayInfo dalleRioPayInfo) {
        // The style id is resolved by name at runtime; if no such style exists getIdentifier
        // returns 0, and Dialog then falls back to its default theme.
        super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        this.dalleRioPayInfo = dalleRioPayInfo;
    }

    /**
     * 创建支付订单
     */
    final void createPayOrder() {
        // The bank-card and mobile choices return early without a server request, so only the
        // Alipay and WeChat paths reach the order request below.
        if (payFlag == YHK_FLAG) {
            //银行卡支付
            DalleRioPayManager.getInstance().toH5YHKPay();
            return;
        } else if (payFlag == MOBILE_FLAG) {
            //移动支付
            DalleRioPayManager.getInstance().toH5MobilePay();
            return;
        } else if (payFlag == WECHATPAY_FLAG && !DalleRioUtil.isWeixinAvilible(getContext())) {
            Toast.makeText(getContext(), "请下载微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // TreeMap keeps the keys in sorted order, so signParams receives them in alphabetical
        // order instead of insertion order.
        Map<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("channel", "gaeasdk"); //渠道
        paramMap.put("gameid", DalleRio.GAME_ID);
        paramMap.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
        paramMap.put("serverid", dalleRioPayInfo.getServerId());
        paramMap.put("roleid", dalleRioPayInfo.getRoleId());
        paramMap.put("goodid", dalleRioPayInfo.getProductCode());
        paramMap.put("platform", "android");
        // Only YHK_FLAG and MOBILE_FLAG returned earlier, so any remaining flag other than
        // ALIPAY_FLAG is sent as the wechat channel.
        paramMap.put("payChannel", payFlag == ALIPAY_FLAG ? "alipay" : "wechat");
        // Both gameOrder and payExt carry the same pay_ext value from the pay info.
        paramMap.put("gameOrder", dalleRioPayInfo.getPay_ext());
        paramMap.put("payExt", dalleRioPayInfo.getPay_ext());

        //加载loading
        Message message = new Message();
        // Each path of the callback below sends what 4, so this loading message is always followed
        // by a matching close.
        message.what = 3;
        message.obj = "请等待...";
        DalleRio.DalleRioHandler.sendMessage(message);

        // 请求接口获取订单
        DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.CREATE_ORDER_URL, DalleRioNetUtil.signParams(paramMap), "POST", new IHttpResultListener() {
            @Override
            public void onComplete(String response) {

                // Runs when the request finishes; the loading indicator is closed before the body
                // is parsed, so it is hidden on every outcome of this method.
                GaeaLog.e("mpwqa", "检查：" + response);

                //关闭loading
                Message message = new Message();
                message.what = 4;
                DalleRio.DalleRioHandler.sendMessage(message);

                // An empty or null body is treated as an error without any attempt to parse it.
                if (TextUtils.isEmpty(response)) {
                    DalleRio.PURCHASE_LISTENER.onError(-1, "发生未知错误.");
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // optInt returns 0 when retCode is absent, so a JSON body without that key
                        // is handled as success.
                        int retCode = jsonObject.optInt("retCode");

                        //请求成功
                        if (retCode == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String orderNo = data.optString("orderNo");
                            String params = data.optString("params");

                            // payFlag is read when the response arrives, not when the request was
                            // sent, so a selection made in between decides which SDK call runs.
                            if (payFlag == ALIPAY_FLAG) {
                                DalleRioPayManager.getInstance().doAlipay(params);
                            } else {
                                DalleRioPayManager.getInstance().doWechatpay(params);
                            }
                        } else {
                            // A non-zero retCode forwards the server's retMsg text unchanged as
                            // the error message.
                            String retMsg = jsonObject.optString("retMsg");
                            DalleRio.PURCHASE_LISTENER.onError(-1, retMsg);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here and is reported with a fixed
                        // message.
                        e.printStackTrace();
                        // 提示
                        DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                    }
                }
            }

            // Each of the three transport-failure callbacks shows a toast, closes the loading
            // indicator and reports error -1 in the same way.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                //提示 访问链接失败的提示框。
                DalleRioToastUtil.ShowShortInfo(getContext(), "发生未知错误！");

                //关闭loading
                DalleRio.DalleRioHandler.sendEmptyMessage(4);

                // 提示
                DalleRio.PURCHASE_LISTENER.onError(-1, "发生未知错误.");
            }

            @Override
            public void onIOException(IOException e) {
                //提示 访问链接失败的提示框。
                DalleRioToastUtil.ShowShortInfo(getContext(), "发生未知错误！");

                //关闭loading
                DalleRio.DalleRioHandler.sendEmptyMessage(4);
                // 提示
                DalleRio.PURCHASE_LISTENER.onError(-1, "发生未知错误.");
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                //提示 访问链接失败的提示框。
                DalleRioToastUtil.ShowShortInfo(getContext(), "发生未知错误！");

                //关闭loading
                DalleRio.DalleRioHandler.sendEmptyMessage(4);
                // 提示
                DalleRio.PURCHASE_LISTENER.onError(-1, "发生未知错误.");
            }
        });
    }

    /**
     * 获取指定name的Drawable资源ID
     *
     * @return 返回指定name对应的资源ID
     */
    private int getDrawable(String name) {
        // Resolves a drawable by name at runtime through the resource helper, which lets notifyBg
        // refer to backgrounds without compiled R ids.
        return DalleRioRhelperUtil.getDrawableResIDByName(getContext(), name);
    }

    /**
     * Looks up the views in the inflated layout, fills in the price text and visibility, and wires
     * the click listeners; onCreate calls it before setContentView.
     */
    private void initView(View rootView) {
        //关闭按钮
        purchase_dialog_close = (ImageView) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_close"));
        purchase_dialog_order_money = (TextView) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_order_money"));
        purchase_dialog_zfb = rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_zfb"));
        purchase_dialog_wx = rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_wx"));
        purchase_dialog_yhk = rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_yhk"));
        purchase_dialog_mobile = rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_mobile"));
        purchase_dialog_ok = (TextView) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(getContext(), "purchase_dialog_ok"));

        //注册关闭按钮事件
        purchase_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only way this dialog goes away without paying, because onCreate
                // turns off back-press and outside-touch cancelling.
                dismiss();
                if (DalleRio.PURCHASE_LISTENER != null) {
                    DalleRio.PURCHASE_LISTENER.onCancel("onClosePressed");
                }
            }
        });

        String productPrice = dalleRioPayInfo.getProductPrice();
        // A null or empty price becomes "" so the contains and split calls below cannot fail.
        productPrice = TextUtils.isEmpty(productPrice) ? "" : productPrice;
        // Only the integer part is shown: "12.50" contains a dot, splits on the escaped regex dot
        // into "12" and "50", and "12" is kept; "30" is left as is.
        productPrice = productPrice.contains(".") ? productPrice.split("\\.")[0] : productPrice;
        //商品金额
        purchase_dialog_order_money.setText("订单金额:￥" + productPrice);
        purchase_dialog_ok.setText("确认支付￥" + productPrice);

        // Comparing "1".equals(flag) is null-safe, so a null flag hides the option instead of
        // throwing.
        purchase_dialog_yhk.setVisibility("1".equals(DalleRio.IS_SHOW_BANK_PAY) ? View.VISIBLE : View.GONE);
        purchase_dialog_mobile.setVisibility("1".equals(DalleRio.IS_SHOW_MOBILE_PAY) ? View.VISIBLE : View.GONE);

        //支付宝支付
        purchase_dialog_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option listener only records the choice and refreshes the highlight;
                // payment starts only from the confirm button.
                payFlag = ALIPAY_FLAG;
                notifyBg();
            }
        });
        //微信支付
        purchase_dialog_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlag = WECHATPAY_FLAG;
                notifyBg();
            }
        });
        //银行卡支付
        purchase_dialog_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlag = YHK_FLAG;
                notifyBg();
            }
        });
        //移动支付
        purchase_dialog_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlag = MOBILE_FLAG;
                notifyBg();
            }
        });
        //确认支付
        purchase_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is not gated on a selection here; whatever payFlag holds at click time
                // decides the path in createPayOrder.
                createPayOrder();
            }
        });
    }

    //更新ui状态
    final void notifyBg() {
        // Updates the highlight so that only the chosen option uses the selected background, and
        // enables the confirm button for any valid choice.
        int selectedId = getDrawable("com_dallerio_purchase_selected");
        int noSelectId = getDrawable("com_dallerio_purchase_noselect");
        purchase_dialog_ok.setEnabled(true);
        purchase_dialog_ok.setAlpha(1f);
        if (payFlag == ALIPAY_FLAG) {
            purchase_dialog_zfb.setBackgroundResource(selectedId);
            purchase_dialog_wx.setBackgroundResource(noSelectId);
            purchase_dialog_yhk.setBackgroundResource(noSelectId);
        } else if (payFlag == WECHATPAY_FLAG) {
            purchase_dialog_zfb.setBackgroundResource(noSelectId);
            purchase_dialog_wx.setBackgroundResource(selectedId);
            purchase_dialog_yhk.setBackgroundResource(noSelectId);
        } else if (payFlag == YHK_FLAG) {
            purchase_dialog_zfb.setBackgroundResource(noSelectId);
            purchase_dialog_wx.setBackgroundResource(noSelectId);
            purchase_dialog_yhk.setBackgroundResource(selectedId);
        } else if (payFlag == MOBILE_FLAG) {
            purchase_dialog_zfb.setBackgroundResource(noSelectId);
            purchase_dialog_wx.setBackgroundResource(noSelectId);
            purchase_dialog_yhk.setBackgroundResource(noSelectId);
            purchase_dialog_mobile.setBackgroundResource(selectedId);
            // The mobile branch has already set its own background, so it returns to skip the
            // reset on the last line, which every other branch falls through to.
            return;
        } else {
            // With no valid choice, confirm is shown disabled at 40% opacity and all options are
            // drawn as not selected.
            purchase_dialog_ok.setEnabled(false);
            purchase_dialog_ok.setAlpha(0.4f);
            purchase_dialog_zfb.setBackgroundResource(noSelectId);
            purchase_dialog_wx.setBackgroundResource(noSelectId);
            purchase_dialog_yhk.setBackgroundResource(noSelectId);
        }
        purchase_dialog_mobile.setBackgroundResource(noSelectId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout id is looked up with DalleRio.CONTEXT instead of the dialog's own context, so
        // that shared context must be set before the dialog is created.
        View rootView = inflater.inflate(DalleRioRhelperUtil.getLayoutResIDByName(DalleRio.CONTEXT, "com_dallerio_purchase_dialog"), null);
        //初始化ui
        initView(rootView);
        setContentView(rootView);
        // Back-press and outside taps are disabled, so the close button's onCancel report is the
        // only cancel path.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
