/*
 * Issues GET requests through ApiManage with the common params from ApiParams, parsing each body
 * into UpdateBean or InitInfoBean. request passes the caller's adapter straight through.
 * fetchInitInfo stores the result in AppState. checkUpdate reuses request and only sets the
 * UpdatePrefs flag when the server reports need_upgrade.
 */
package app.update;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.session.AppState;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.bean.UpdateBean;

public class UpdateApi {

    /** Asks the server whether a newer version exists (ver_code is one of the common params). */
    public static void request(ApiCallbackAdapter<UpdateBean> adapter) {
        ApiManage.getInstance().apiGet(ApiUrls.upgradeUrl, new ApiParams.Builder().build(MyApplication.getInstance()),
                new TypeWrapper(UpdateBean.class), adapter);
    }

    /** Launch: the server's init info (pay channels, default place radius, sharing) is fetched and kept in AppState. */
    public static void fetchInitInfo() {
        ApiManage.getInstance().apiGet(ApiUrls.initUrl, new ApiParams.Builder().build(MyApplication.getInstance()),
                new TypeWrapper(InitInfoBean.class), new ApiCallbackAdapter<InitInfoBean>() {
                    @Override
                    public void onNext(InitInfoBean bean) {
                        // Only onNext is overridden, so a failed request leaves the stored init
                        // info unchanged.
                        AppState.saveInitInfo(bean);
                    }
                });
    }

    /** Launch check: a pending upgrade makes the next silent UpdateChecker run skip its 24-hour wait. */
    public static void checkUpdate() {
        request(new ApiCallbackAdapter<UpdateBean>() {
            @Override
            public void onNext(UpdateBean bean) {
                // A false flag or a null bean leaves the preference as it was; nothing here resets
                // it to false.
                if (bean != null && bean.need_upgrade) {
                    UpdatePrefs.getInstance(MyApplication.getInstance()).setNeedCheckUpdate(true);
                }
            }
        });
    }
}
