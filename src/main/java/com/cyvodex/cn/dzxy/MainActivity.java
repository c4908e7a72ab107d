/*
 * Bridges a Unity game to two SDKs, HJWrapper and GATAAgent, from the activity that hosts the
 * Unity player. onCreate runs initialize, which sets up GATAAgent and registers one HJWrapper
 * listener. That listener turns numeric result codes into status strings, which it sends to the
 * Unity object named by Target_Camera through the method named by OnGameSdkCallback, and it keeps
 * the login fields in step. Public methods pass game requests (login, payment, role events, asset
 * reads) on to the SDKs, and payment and extend-data calls are moved onto the UI thread. The
 * lifecycle overrides call super and then forward the event to HJWrapper and, for some, to
 * GATAAgent; onResume first adjusts orientation.
 */
package com.cyvodex.cn.dzxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Name of the Unity method that receives every status string; UnitySendMessage takes the
     * object name first, so this is passed as its second argument.
     */
    public static final String OnGameSdkCallback = "AndroidSdkCallBack";
    /**
     * Name of the Unity game object that receives the status messages, passed as the first
     * UnitySendMessage argument.
     */
    public static final String Target_Camera = "SdkRecevie";

    /**
     * Status strings sent as the single message argument; the two init strings come from listener
     * codes -1 and 0.
     */
    public static final String INIT_STATUS_SUCCESS = "INIT_STATUS_SUCCESS";
    public static final String INIT_STATUS_FAIL = "INIT_STATUS_FAIL";

    public static final String LOGIN_STATUS_SUCCESS = "LOGIN_STATUS_SUCCESS";
    public static final String LOGIN_STATUS_FAIL = "LOGIN_STATUS_FAIL";
    public static final String LOGIN_STATUS_CANCEL = "LOGIN_STATUS_CANCEL";

    public static final String SWITCHLOGIN_SUCCESS = "SWITCHLOGIN_SUCCESS";
    public static final String LOGOUT_STATUS_SUCCESS = "LOGOUT_STATUS_SUCCESS";

    public static final String LOGOUT_STATUS_FAIL = "LOGOUT_STATUS_FAIL";
    public static final String EXIT_STATUS_SUCCESS = "EXIT_STATUS_SUCCESS";
    public static final String EXIT_STATUS_FAIL = "EXIT_STATUS_FAIL";

    /**
     * Sent for any pay result other than code 10, so a failed payment also reports as PAY_CANCEL.
     */
    public static final String PAY_CANCEL = "PAY_CANCEL";

    public static final String PAY_SUCCESS = "PAY_SUCCESS";

    /**
     * Set true on init code 0 and not cleared by the listener; only setInitSdk can reset it.
     */
    private boolean isInitSdk = false;
    /**
     * Set true on login (code 1) and switch login (code 18), false on logout (code 4) and exit
     * (code 7).
     */
    private boolean isLogin = false;
    /**
     * Changed only through setGuest; the SDK listener never touches it.
     */
    private boolean isGuest = false;

    /**
     * Login fields are filled from HJUserInfo on codes 1 and 18; every setter except setAppId maps
     * null or the literal text "null" to an empty string.
     */
    private String userId = "";
    private String userToken = "";
    private String appId = "";
    private String channel = "";
    private String ext = "";

    /**
     * Written by GATASetAccountID, which role create and role login also call; getGATAAccountID
     * reports userId instead of this field.
     */
    private String accountId = "";

    private boolean HaveOpenLoginDialog = false;

    private String authToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setActivity(this);
        // SDK init runs here during onCreate, so HJWrapper is set up before onStart forwards its
        // first lifecycle call.
        initialize();
    }

    public void initialize() {
        // GATAAgent gets its context before HJWrapper.init, because the listener below calls
        // GATAAgent on login and logout.
        GATAAgent.initContext(this, GATAConstant.GATACountry.GATA_CHINA, true);
        // One listener handles the account results for the activity's whole life; codes not
        // matched below, such as 10 to 17, are ignored.
        HJWrapper.getInstance().init(this, new HJResultDispatchListener<HJUserInfo>() {
            @Override
            public void dispatchResult(int code, String msg, HJUserInfo userInfo) {
                if (code == -1) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, INIT_STATUS_FAIL);
                } else if (code == 0) {
                    // The flag is set and the extra config requested before the success message
                    // goes out to Unity.
                    isInitSdk = true;
                    InitGAEAConfig();
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, INIT_STATUS_SUCCESS);
                } else if (code == 1) {
                    // Login copies the user fields before it sets isLogin and calls the GATAAgent
                    // login, which uses the user id just stored; that id is an empty string if the
                    // SDK gave null.
                    setUserId(userInfo.getUserId());
                    setUserToken(userInfo.getToken());
                    setAppId(userInfo.getAppId());
                    setChannel(userInfo.getChannel());
                    setExt(userInfo.getExt());
                    setAuthToken(userInfo.getAuthToken());
                    isLogin = true;
                    GATAGaeaLogin(getUserId_2());
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGIN_STATUS_SUCCESS);
                } else if (code == 2) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGIN_STATUS_FAIL);
                } else if (code == 3) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGIN_STATUS_CANCEL);
                } else if (code == 4) {
                    // Logout clears only the flag; user id, tokens and channel keep their last
                    // values.
                    isLogin = false;
                    GATARoleLogout();
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGOUT_STATUS_SUCCESS);
                } else if (code == 5) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGOUT_STATUS_FAIL);
                } else if (code == 6) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, LOGOUT_STATUS_FAIL);
                } else if (code == 7) {
                    // Exit sends the success message, then finishes the activity and ends the
                    // process with System.exit(0), which does not return.
                    isLogin = false;
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, EXIT_STATUS_SUCCESS);
                    MainActivity.this.finish();
                    System.exit(0);
                } else if (code == 8) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, EXIT_STATUS_FAIL);
                } else if (code == 9) {
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, EXIT_STATUS_FAIL);
                } else if (code == 18) {
                    // Switch login stores the same fields as code 1 and differs only in the
                    // message it sends.
                    setUserId(userInfo.getUserId());
                    setUserToken(userInfo.getToken());
                    setAppId(userInfo.getAppId());
                    setChannel(userInfo.getChannel());
                    setExt(userInfo.getExt());
                    setAuthToken(userInfo.getAuthToken());
                    isLogin = true;
                    GATAGaeaLogin(getUserId_2());
                    UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, SWITCHLOGIN_SUCCESS);
                }
            }
        });
    }

    public void login() {
        // Starts the SDK login; its outcome is mapped by the initialize listener, where codes 1, 2
        // and 3 are the login statuses.
        HJWrapper.getInstance().login();
        HaveOpenLoginDialog = true;
    }

    public void showUserCenter() {
        // The user center opens only when the SDK says it may be shown, and its result listener
        // ignores the outcome.
        if (HJWrapper.getInstance().isShowUserCenter()) {
            HJWrapper.getInstance().enterUserCenter(MainActivity.this, new HJResultDispatchListener<String>() {
                @Override
                public void dispatchResult(int code, String msg, String orderId) {

                }
            });
        }
    }

    public boolean isShowUserCenter() {
        return HJWrapper.getInstance().isShowUserCenter();
    }

    public void changeAccount() {
        HJWrapper.getInstance().switchAccount();
    }

    public void logout() {
        HJWrapper.getInstance().logout();
    }

    public void exit() {
        HJWrapper.getInstance().exitGame();
    }

    public void enterPlatformCenter(){

    }


    public String getChannel(){
        return this.channel;
    }
    /**
     * Null and the four-letter text "null" both become an empty string, so getChannel never
     * returns null.
     */
    public void setChannel(String value){
        if(value == null||"null".equals(value))
            this.channel = "";
        else
            this.channel = value;
    }

    public String getUserId_2(){
        // Returns the normalised user id that GATAGaeaLogin and getGATAAccountID receive.
        return this.userId;
    }
    public void setUserId(String value){
        if(value == null||"null".equals(value))
            this.userId = "";
        else
            this.userId = value;
    }

    public String getUserToken(){
        return  this.userToken;
    }
    public void setUserToken(String value){
        if(value == null||"null".equals(value))
            this.userToken = "";
        else
            this.userToken = value;
    }
    public String getAuthToken(){return this.authToken;}

    public void setAuthToken(String value) {
        if(value == null||"null".equals(value))
            this.authToken = "";
        else
            this.authToken = value;
    }
    public boolean isGuest(){
        return  this.isGuest;
    }
    public void setGuest(boolean value){
        this.isGuest = value;
    }

    public boolean isInitSdk(){
        return  this.isInitSdk;
    }
    public void setInitSdk(boolean value){
        this.isInitSdk = value;
    }

    public boolean isLogin(){
        return  this.isLogin;
    }
    public void setLogin(boolean value){
        this.isLogin = value;
    }

    public String getAppId(){
        return this.appId;
    }
    /**
     * Unlike the other string setters, this one stores the value unchanged, so getAppId can return
     * null.
     */
    public void setAppId(String value){
        this.appId = value;
    }
    public String getExt(){
        return this.ext;
    }
    public void setExt(String value){
        if(value == null||"null".equals(value))
            this.ext = "";
        else
            this.ext = value;
    }
    public String getPlatformId(){
        // Fixed platform identifier that does not depend on SDK state.
        return "hjad";
    }

    public void submitExtendData(String roleId,String roleName,String roleLevel,String zoneId,String zoneName,String roleCTime,String roleLevelMTime,String type){
        // The activity is kept in a final local so the UI-thread runnable can pass it to the SDK.
        final Activity thisActivity = this;
        // The JSON build and the SDK submit run on the UI thread: at once if called there,
        // otherwise after this method has returned.
        this.runOnUiThread(new Runnable() {
            public void run() {
                // The JSON holds the seven role fields, while type goes to the SDK as a separate
                // argument.
                JSONObject data = new JSONObject();
                try {
                    data.put("roleId",roleId);
                    data.put("roleName",roleName);
                    data.put("roleLevel",roleLevel);
                    data.put("zoneId",zoneId);
                    data.put("zoneName",zoneName);
                    data.put("roleCTime",roleCTime);
                    data.put("roleLevelMTime",roleLevelMTime);
                    HJWrapper.getInstance().gaeaSubmitExtendData(thisActivity,type,data);
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("unity", "unityErr");
                }
            }
        });
    }

    // 初始化GAEA配置
    public void InitGAEAConfig(){
        // Called once init reports code 0; the result listener ignores every outcome.
        HJWrapper.getInstance().initGAEAConfig(MainActivity.this, new HJResultDispatchListener<String>() {
            @Override
            public void dispatchResult(int code, String msg, String data) {
            }
        });
    }

    // 打開論壇
    public void showBBS(){
        // The forum opens only when the SDK reports it can.
        if(CheckBBS()) {
            HJWrapper.getInstance().showBBS(MainActivity.this);
        }
    }

    // 檢測論壇是否開起
    public boolean CheckBBS(){
        return HJWrapper.getInstance().CanOpenBBS();
    }

    public boolean CanOpenBBS(){
        // Makes the same SDK query as CheckBBS, with a log line added.
        Log.i("GATA", "___CanOpenBBS");
        return HJWrapper.getInstance().CanOpenBBS();
    }

    public void showYSDKVPlayer(){
        Log.i("GATA", "___showYSDKVPlayer");
        HJWrapper.getInstance().showYSDKVPlayer();
    }

    public boolean hasYSDKVPlayer(){
        Log.i("GATA", "___hasYSDKVPlayer");
        return HJWrapper.getInstance().hasYSDKVPlayer();
    }

    public void gaeaCostomService(){
        Log.i("GATA", "___gaeaCostomService");
        HJWrapper.getInstance().gaeaCostomService();
    }

    public boolean hasGaeaCostomService(){
        Log.i("GATA", "___hasGaeaCostomService");
        return HJWrapper.getInstance().hasGaeaCostomService();
    }



    // 购买
    public void purchase(final int price, final String productName, final String productId, final String appName, final String appUserName,
                         final String appUserId, final String appUserLevel,final String cpInfoName,final String serverId,final String ext){
        // Final copy of the activity for the pay call made inside the runnable.
        final Activity thisActivity = this;

        this.runOnUiThread(new Runnable() {
            public void run() {

                HJPayInfo hJPayInfo = new HJPayInfo();
                // The whole-number price becomes the BigDecimal amount, for example 6 becomes 6,
                // so this method cannot send a fractional price.
                hJPayInfo.setMoneyAmount(new BigDecimal(price));
                hJPayInfo.setProductName(productName);
                hJPayInfo.setProductId(productId);
                hJPayInfo.setAppName(appName);
                hJPayInfo.setAppUserName(appUserName);
                hJPayInfo.setAppUserId(appUserId);
                hJPayInfo.setAppUserLevel(appUserLevel);
                hJPayInfo.setCpInfo(cpInfoName);
                hJPayInfo.setServerId(serverId);
                hJPayInfo.setPayExt(ext);

                // Only code 10 counts as success; every other code, errors included, reports
                // PAY_CANCEL to Unity.
                HJWrapper.getInstance().pay(thisActivity, hJPayInfo, new HJResultDispatchListener<HJOrderInfo>() {
                    @Override
                    public void dispatchResult(int code, String msg, HJOrderInfo hJOrderInfo) {
                        if (code == 10) {
                            UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, PAY_SUCCESS);


                            // A missing or empty pay-way name falls back to a fixed label before
                            // the purchase stat is recorded.
                            String payWayName = hJOrderInfo.getPayWayName();
                            if (payWayName == null || payWayName.equals("")) {
                                payWayName = "支付宝";
                            }
                            // The order amount is rounded half up by adding 0.5 and truncating, so
                            // 6.5 gives 7 and 6.4 gives 6 for non-negative amounts; the original
                            // int price is passed as the last argument.
                            setTouFangPurchase(hJOrderInfo.getOrderId(),
                                    "消费",
                                    productName,
                                    productId,
                                    (int) (hJOrderInfo.getOrderAmount() + 0.5f),
                                    payWayName, "￥", true,price);

                        } else {
                            UnityPlayer.UnitySendMessage(Target_Camera, OnGameSdkCallback, PAY_CANCEL);
                        }
                    }
                });
            }
        });
    }

    public void GaeaAfsStart(String name) {
        // Passes the channel the SDK reports, not this activity's channel field.
        HJWrapper.getInstance().afsStart(this, name, HJWrapper.getInstance().getChannel());
    }

    public String GetThirdPartySDKData() {
        return HJWrapper.getInstance().getThirdPartySDKData();
    }

    //获取设备IMEI信息
    public String GetAndroidDeviceIMEI() {
        return SystemUtil.getAndroidDeviceIMEI();
    }
    //获取设备Mac信息
    public String GetAndroidDeviceMAC() {
        return SystemUtil.getAndroidDeviceMAC();
    }


    /**
    *    APP ID
    */
    public String getGATAAppId() {
        Log.i("GATA", "___getGATAAppId");
        // Reads the app id from GATAGameInfo, not the appId stored by the login listener.
        return GATAGameInfo.getAppId(this);
    }
    /**
    *    渠道代码
    */
    public String getGATAChannel() {
        Log.i("GATA", "___getGATAChannel");
        return GATAGameInfo.getChannel(this);
    }
    /**
    *    游戏版本号
    */
    public String getGATAAppVersion() {
        Log.i("GATA", "___getGATAAppVersion");
        return GATAGameInfo.getVersionName(this);
    }

    /**
    *    账号ID(区分游戏账号的ID)
    */
    public String getGATAAccountID() {
        Log.i("GATA", "___getGATAAccountID");
        // Returns the login user id, not the accountId set by GATASetAccountID.
        return getUserId_2();
    }

    /**
    *    @param    roleID             账号ID
    */
    public void GATAGaeaLogin(String roleID) {
        // The login and switch-login branches of the listener call this with the stored user id.
        GATAAgent.gaeaLogin(roleID);
        Log.i("GATA", "___GATAGaeaLogin");
    }
    
    /**
    *    @param    roleID             角色ID
    *    @param    roleName           角色名称
    */
    public void GATARoleCreate(String roleID,String roleName){
        // Role creation also stores roleID as accountId and records a "mobile" registration stat
        // as successful.
        GATAAgent.roleCreate(roleID,roleName);
        GATASetAccountID(roleID);
        setTouFangRegister("mobile",true);
        Log.i("GATA", "___GATARoleCreate");
    }
    
    /**
    *    @param    roleID             角色ID
    *    @param    roleName           角色名称
    *    @param    level              角色等级
    */
    public void GATARoleLogin(String roleID,String roleName,int level){
        // Role login stores roleID as accountId too.
        GATAAgent.roleLogin(roleID,roleName,level);
        GATASetAccountID(roleID);
        Log.i("GATA", "___GATARoleLogin");
    }
    
    public void GATARoleLogout(){
        // The logout branch (code 4) of the listener calls this.
        GATAAgent.roleLogout();
        Log.i("GATA", "___GATARoleLogout");
    }
    
    /**
    *    @param    level  角色等级
    */
    public void GATASetLevel(int level){
        GATAAgent.setLevel(level);
        Log.i("GATA", "___GATASetLevel");
    }
    
    /**
    * 设置账号ID
    */
    public void GATASetAccountID(String accountID){
        this.accountId = accountID;
        Log.i("GATA", "___GATASetAccountID");
    }
    
    /**
    *    @param    event               事件ID
    */
    public void GATASetEvent(String event){
        GATAAgent.setEvent(event);
    }
    
    /**
    *    @param    event               事件ID
    */
    public void GATABeginEvent(String event){
        GATAAgent.beginEvent(event);
    }
    
    /**
    *    @param    event               事件ID
    */
    public void GATAEndEvent(String event){
        // Ends the event with no extra data.
        GATAAgent.endEvent(event,null);
    }
    
    /**
    *    @return    设备ID
    */
    public String GATAGetDeviceID(){
        String id = GATADevice.getDeviceId(this);
        Log.i("GATA", "___GATAGetDeviceID:" + id);
        return id;
    }
    

    public String GATAGetDeviceID1(){
        return GATADevice.getDeviceId(this);
    }

    public String GATAGetDeviceID2(){
        // Returns GATADevice's static adId field directly, with no context lookup.
        return GATADevice.adId;
    }

    
    /**
    *    注册推送的DeviceToken
    */
    public void RegistDeviceToken(String deviceToken){
        GATAAgent.registDeviceToken(deviceToken);
    }

    //安卓接口
    public byte[] GetFromAssetss(String name) {
        try {
            // Reads a whole asset: the buffer is sized from available() and filled by one read,
            // and any exception, such as a missing asset, returns null.
            InputStream assetsDataStream = this.getResources().getAssets().open(name);
            int size = assetsDataStream.available();
            byte[] buffer=new byte[size];
            assetsDataStream.read(buffer);
            assetsDataStream.close();
            return buffer;
        } catch (Exception ex) {
            return null;
        }
    }

    public byte[] GetFromAssetssByLength(String name, int length, int size){
        try {
            InputStream assetsDataStream = this.getResources().getAssets().open(name);
            byte[] buffer=new byte[size];
            // Skips length bytes first, so length is a byte offset and size is how many bytes come
            // back; length 100 and size 16 return bytes 100 to 115.
            assetsDataStream.skip(length);
            int offset = 0;
            // read may return fewer bytes than asked, so the loop keeps reading into the remaining
            // space until offset reaches size.
            for(;;)
            {
                int hasRead = assetsDataStream.read(buffer, offset, size - offset);
                offset += hasRead;
                if(offset >= size)
                    break;
            }
            assetsDataStream.close();
            return buffer;
        } catch (Exception ex) {

            // Any exception is logged, and the method then returns null.
            Log.i("Unity", "读取streamingAsset数据失败 " + ex.getMessage() );

        return null;
    }
}

    //********************HJ SDK**********************
//注册统计
    public void setTouFangRegister(String registerType,boolean isSuccessful){
        // Registration stat forwarded as given; GATARoleCreate calls it with "mobile" and true.
        HJWrapper.getInstance().setTouFangRegister(registerType,isSuccessful);
    }
    //支付回调统计
    public void setTouFangPurchase(String orderId, String payType, String productName, String productId, int configCount, String payWayName,String currencyAmountUnit, boolean isSuccessful,int price){
        // Forwarded unchanged; purchase passes the rounded order amount as configCount and the
        // original price last.
        HJWrapper.getInstance().setTouFangPurchase(orderId,payType,productName,productId,configCount,payWayName,currencyAmountUnit,isSuccessful,price);
    }


    //事件统计
    public void setTouFangEvent(String eventName,HashMap<String, String> eventData){
        // Event stat forwarded with its data map as given.
        HJWrapper.getInstance().setTouFangEvent(eventName,eventData);
    }


    //**********************end***********************
    //按下返回键响应事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return the superclass result; a first back-key press only posts an empty
        // runnable before that.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        HJWrapper.getInstance().onStart(this);
        GATAAgent.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HJWrapper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        // Any requested orientation other than plain LANDSCAPE is replaced by SENSOR_LANDSCAPE
        // before super.onResume; SENSOR_LANDSCAPE differs from LANDSCAPE, so the check passes
        // again and the call repeats on every resume.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Log.i("GATA", "set SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
        HJWrapper.getInstance().onResume(this);
        GATAAgent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HJWrapper.getInstance().onPause(MainActivity.this);
        GATAAgent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HJWrapper.getInstance().onStop(MainActivity.this);
        GATAAgent.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HJWrapper.getInstance().onDestroy(MainActivity.this);
        GATAAgent.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HJWrapper.getInstance().onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the launch one.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the SDK after super, whatever its request code.
        HJWrapper.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK receives only the activity, not newConfig.
        HJWrapper.getInstance().onConfigurationChanged(MainActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK receives the same bundle after super has written the activity state into it.
        HJWrapper.getInstance().onSaveInstanceState(outState);
    }


}
