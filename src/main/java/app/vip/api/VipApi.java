/*
 * Calls the VIP order endpoints: listing purchasable goods, creating an order and checking an
 * order's state. Each request sends the common signed parameters from ApiParams in the query.
 * createOrder also posts a JSON body with the order fields and device identifiers, which the
 * signature does not cover.
 */
package app.vip.api;

import android.provider.Settings;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.session.DeviceIds;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.VipOrderBean;
import com.evlato.panther.bean.VipPaymentBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipApi {

    public static void checkOrder(String orderId, ApiCallbackAdapter<VipOrderBean> adapter) {
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        // The order id fills the %1$s slot of orderCheckUrl, and the PUT carries an empty body.
        ApiManage.getInstance().apiPut(String.format(ApiUrls.orderCheckUrl, orderId), "", params, new TypeWrapper(VipOrderBean.class), adapter);
    }


    public static void fetchVipPayments(ApiCallbackAdapter<VipPaymentBean> adapter) {
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.vipGoodsUrl, params, new TypeWrapper(VipPaymentBean.class), adapter);
    }

    public static void createOrder(long circle_id, String goods_id, int goods_num, String channel, ApiCallbackAdapter<VipOrderBean> adapter) {
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the body sent may hold just the fields added before
        // it; fields whose value is null are left out by JSONObject.put.
        try {
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("circle_id", circle_id);
            jsonObject.put("goods_num", goods_num);
            jsonObject.put("channel", channel);
            jsonObject.put("android_id", Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("imei", DeviceIds.getUserImei(MyApplication.getInstance()));
            jsonObject.put("mac", DeviceIds.getMac(MyApplication.getInstance()));
            jsonObject.put("oaid", DeviceIds.getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiManage.getInstance().apiPostBody(ApiUrls.orderCreateUrl, jsonObject.toString(), params, new TypeWrapper(VipOrderBean.class), adapter);
    }
}
