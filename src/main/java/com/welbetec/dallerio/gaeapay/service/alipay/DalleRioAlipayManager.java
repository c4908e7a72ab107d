package com.welbetec.dallerio.gaeapay.service.alipay;

import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;

/**
 * 支付宝App支付：H5支付页给出的订单串交给 DalleRioPayManager 调起支付宝，结果经 CODE_ALIPAY_RESULT 回到支付监听
 */
public class DalleRioAlipayManager {

    public static void startAlipayProcess(String payInfo) {
        DalleRioPayManager.getInstance().doAlipay(payInfo);
    }
}
