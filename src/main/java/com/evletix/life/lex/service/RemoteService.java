/*
 * Builds one Hessian proxy for the app API when the class loads and runs remote calls on it by
 * method name. openAppApi finds the proxy method by reflection, wraps the call in a RemoteCall and
 * hands it to a TplRequest, which reports the result to the listener. The string constants are
 * method names a caller can pass.
 */
package com.evletix.life.lex.service;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.tp.healthy.api.LxAppApi;
import com.evletix.tp.healthy.common.LenjoyRequest;

public final class RemoteService {

    public static final String login="login";
    public static final String register1="register1";
    public static final String queryHealthAmbByM ="queryHealthAmbByM";
    public static final String queryJfTrans="queryJfTrans";
    public static final String lemiTradeAgreeDeduct="lemiTradeAgreeDeduct";
    public static final String queryBandAgent ="queryBandAgent";
    public static final String queryProd ="queryProd";
    public static final String keepClickTrans="keepClickTrans";
    public static final String queryActToApp="queryActToApp";
    public static final String queryServiceToApp="queryServiceToApp";

    /**
     * Created once per process. If proxy creation throws, this stays null.
     */
    public static final LxAppApi appApi = createService(LxAppApi.class, ServerUrl.MODULE_APP_API);

    private static <T> T createService(Class<T> api, String url) {
        HessianProxyFactory factory = new HessianProxyFactory();
        T obj = null;
        try {
            // Both timeouts are in milliseconds: 50 000 for reading and 5 000 for connecting. They
            // are set on the factory before create is called.
            factory.setReadTimeout(50000);//设置合适的读取数据超时
            factory.setConnectTimeout(5000);//设置合适的请求超时
            obj = (T) factory.create(api, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return obj;
    }

    /**
     * @param context 上下文
     * @param animate 是否启动进度条
     * @param listener 结果回调
     * @param msId 请求标识，为空时使用接口名称
     * @param method WS接口名称
     * @param args WS接口参数
     */
    public static void openAppApi(final Context context, boolean animate, TplRequest.RemoteCallListener listener, final String msId, final String method, final Object... args) {
        // Returns with no callback when any required input is missing. An empty args array still
        // passes this check.
        if(context == null || listener == null || !StringUtils.hasText(method) || args == null) {
            return;
        }

        TplRequest rq = new TplRequest(context, animate, listener, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                // Only a method with exactly one LenjoyRequest parameter is found, so args must
                // hold one such argument. Any exception from the lookup or invoke leaves call()
                // and goes to TplRequest.
                return appApi.getClass().getDeclaredMethod(method, new Class[]{LenjoyRequest.class}).invoke(appApi, args);
            }

        }, StringUtils.hasText(msId) ? msId : method);
        rq.execute();
    }

}
