/*
 * Fetches one page of notices with a GET to the notice endpoint, signing the query parameters
 * first and parsing the reply as a list result of message beans.
 */
package app.message.api;

import app.net.ApiParams;
import app.net.ApiUrls;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.BaseListResultBean;
import com.evlato.panther.bean.MessageBean;

import java.util.Map;

public class MessageApi {

    public static void fetchMessages(int page, int red_point, ApiCallbackAdapter<BaseListResultBean<MessageBean>> adapter) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("page", page);
        // Page size is fixed at 20; callers choose only the page number and the red_point flag.
        builder.put("page_size", 20);
        builder.put("red_point", red_point);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.noticeUrl, params, new TypeWrapper(BaseListResultBean.class, MessageBean.class), adapter);
    }
}
