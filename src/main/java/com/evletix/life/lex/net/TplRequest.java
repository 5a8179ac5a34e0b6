/*
 * Runs one remote call as an AsyncTask. The call is either a RemoteCall or a public method of a
 * service object found by name through reflection. onPreExecute prepares a loading dialog.
 * doInBackground throttles, checks connectivity and invokes the call, returning one of the result
 * codes. onPostExecute dismisses the dialog and turns that code and the response status into
 * RemoteCallListener callbacks on the UI thread. Two static maps keyed by requestKey make every
 * instance reject a duplicate request started within 1500 ms.
 */
package com.evletix.life.lex.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyResponse;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TplRequest extends AsyncTask<Void, Void, Integer> {

    /**
     * 请求成功
     */
    private static final int REQUEST_SUCCEED = 4;
    /**
     * 网络连接错误
     */
    private static final int ERROR_NETWORK_CONNECTION = 1;
    /**
     * 用户取消请求
     */
    private static final int ERROR_REQUEST_CANCELD = 2;
    /**
     * 请求网络异常
     */
    private static final int ERROR_NETWORK_EXCEPTION = 3;
    /**
     * 请求频率太快
     */
    private static final int ERROR_REQUEST_TOO_FAST = 0;
    /**
     * 找不到请求方法
     */
    private static final int ERROR_METHOD = 5;

    /**
     * The target for the reflective invoke; null when a RemoteCall is used.
     */
    private Object mService;

    private boolean mIsShowLoadingDialog = true;

    private Context mContext;

    /**
     * Passed to the reflective invoke as the argument array.
     */
    private Object[] mParams;

    private String mMethod;

    /**
     * Written on the background thread in doInBackground and read in onPostExecute.
     */
    private LenjoyResponse<?> mResponse;

    private RemoteCallListener mListener;

    private ProgressDialog mProgressDialog;

    //静态Map，防止重复请求
    public static Map<Object, Object> requestMap = new HashMap<Object, Object>();
    /**
     * Maps requestKey to the start time in ms. It is swept only in clearRequestFlag, for entries
     * older than 1500 ms.
     */
    public static Map<Object, Long> requestTimeMap = new HashMap<Object, Long>();

    private String requestKey;

    private RemoteCall mCall;

    private TplRequest(Context pContext, boolean isShowLoadingDialog, RemoteCallListener listener,
                      RemoteCall call, Object service, String method, Object... params) {
        mContext = pContext;
        mIsShowLoadingDialog = isShowLoadingDialog;
        mListener = listener;
        // A RemoteCall is keyed by its toString(). Otherwise the key is the service's toString()
        // plus the argument list, so service "S" with params (1, "a") gives "S[1, a]", and equal
        // calls share a key.
        requestKey = call != null ? call.toString() : service.toString() + Arrays.toString(params);
        mParams = params;
        mService = service;
        mMethod = method;
        mCall = call;
        if (params != null) {
            Log.e("TPL", "mParam:" + Arrays.toString(params));
        }
    }

    public TplRequest(Context pContext, boolean isShowLoadingDialog,
                      RemoteCallListener listener, RemoteCall call) {
        this(pContext, isShowLoadingDialog, listener, call, null, null, new Object[0]);
    }

    public TplRequest(Context pContext, boolean isShowLoadingDialog,
                      RemoteCallListener listener, RemoteCall call, String method) {
        this(pContext, isShowLoadingDialog, listener, call, null, method, new Object[0]);
    }

    public TplRequest(Context pContext, boolean isShowLoadingDialog,
                      RemoteCallListener listener, Object service, String method, Object... params) {
        this(pContext, isShowLoadingDialog, listener, null, service, method, params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always created, even when it is not shown, because onPostExecute
        // dereferences it without a null check.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getResources().getString(
                R.string.data_loading));
        // Because the dialog is not cancelable, the user cannot cancel it with the back button;
        // the cancel listener fires only if the dialog is cancelled in code.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
        if (mIsShowLoadingDialog) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so only the dialog is
        // cleaned up here.
        super.onCancelled();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Removes this task's running marker but keeps its timestamp. A request with the same key
     * therefore stays blocked until 1500 ms after this one started. Example: a call starts at t=0
     * and finishes at t=400, so a retry at t=1000 is rejected, while one at t=1600 is allowed.
     */
    private void clearRequestFlag() {
        try {
            requestMap.remove(requestKey);

            // Iterates over a copy of the keys, because removing entries while iterating the live
            // key set would throw ConcurrentModificationException.
            Set<Object> requestKey = new HashSet<Object>(requestTimeMap.keySet());
            for (Object key : requestKey) {
                Long value = requestTimeMap.get(key);
                if (value == null || System.currentTimeMillis() - value > 1500) {
                    requestTimeMap.remove(key);
                    requestMap.remove(key);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(Integer result) {

        // The flags are cleared before any listener runs, so a callback that starts the same
        // request again is not blocked by this task's running marker.
        clearRequestFlag();

        super.onPostExecute(result);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        switch (result) {
            case ERROR_METHOD:
                mResponse = new LenjoyResponse<Object>();
                mResponse.setMsg(-1, "'" + mMethod + "' not found in the " + mService);
                mListener.onFailed(mMethod, mResponse);
                break;
            // The task succeeded, but the server status still decides which callback runs: 200
            // calls onSucceed, 403 calls onLicenseExpired, and any other status calls onFailed.
            case REQUEST_SUCCEED:

                // A call that returned null is reported as a network failure with a generic
                // message.
                if (mResponse == null) {
                    mResponse = new LenjoyResponse<Object>();
                    mResponse.setMsg(-1, "网络连接暂时不通，请稍后再试");
                    mListener.onFailed(mMethod, mResponse);
                    return;
                }
                int code = mResponse.getStatus();
                if (code == ProtocolCode.INVOKE_SUCCEED) { // 成功
                    mListener.onSucceed(mMethod, mResponse);
                } else if (code == ProtocolCode.AUTH_EXPIRED) {
                    // When the listener returns false, the stored user info is cleared.
                    if (!mListener.onLicenseExpired()) {
                        licenseExpired();
                    }
                } else {
                    mListener.onFailed(mMethod, mResponse);
                }
                break;
            case ERROR_NETWORK_EXCEPTION:
                mResponse = new LenjoyResponse<Object>();
                mResponse.setMsg(-1, "网络连接暂时不通，请稍后再试");
                mListener.onFailed(mMethod, mResponse);
                break;
            case ERROR_NETWORK_CONNECTION:
                // When the listener returns false, a centered short toast is shown.
                if (!mListener.onNoNetworkException()) {
                    Toast toast = Toast.makeText(mContext, R.string.error_request_connection, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
            case ERROR_REQUEST_CANCELD:
                mListener.onCanceled();
                break;
            case ERROR_REQUEST_TOO_FAST:
                // The toast says the user is acting too fast. No listener method is called for a
                // throttled request.
                Toast.makeText(mContext, "您操作太快，请休息一下！", Toast.LENGTH_LONG).show();
                break;
            default:
                break;

        }
    }

    @Override
    protected Integer doInBackground(Void... pParams) {

        // Checks the running marker first, then the 1500 ms window, and marks the request only
        // after both checks pass.
        if (requestMap.get(requestKey) != null) {
            return ERROR_REQUEST_TOO_FAST;
        }
        Long lastTime = requestTimeMap.get(requestKey);
        if (lastTime != null && System.currentTimeMillis() - lastTime < 1500) {
            return ERROR_REQUEST_TOO_FAST;
        }

        requestMap.put(requestKey, this);
        requestTimeMap.put(requestKey, System.currentTimeMillis());

        // Cancellation is checked again between steps, so a task cancelled early skips the
        // connectivity check and the call.
        if (isCancelled()) {
            return ERROR_REQUEST_CANCELD;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, ends the task before any call is made.
        if (info == null || !info.isConnected()) {
            return ERROR_NETWORK_CONNECTION;
        }
        if (isCancelled()) {
            return ERROR_REQUEST_CANCELD;
        }
        try {
            // A RemoteCall takes precedence; the service and method are used only when no
            // RemoteCall is given.
            if (mCall != null) {
                mResponse = (LenjoyResponse<?>) mCall.call();
            } else {
                Method method = getMethod();
                if (method == null) {
                    return ERROR_METHOD;
                }
                mResponse = (LenjoyResponse<?>) method.invoke(mService,
                        mParams);
            }
            if (isCancelled()) {
                return ERROR_REQUEST_CANCELD;
            }
            return REQUEST_SUCCEED;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_NETWORK_EXCEPTION;
        }
    }

    /**
     * Shared by all instances and guarded by synchronizing on the map itself. It caches only
     * successful lookups, so a missing name is searched again on each call.
     */
    private static final Map<String, Method> methodCacheMap = new HashMap<String, Method>();

    private Method getMethod() {
        synchronized (methodCacheMap) {

            try {
                Method method;

                // The key is the service's toString() plus the method name, so two services with
                // the same toString() share cache entries.
                String key = mService + mMethod;

                method = methodCacheMap.get(key);
                if (method == null) {
                    Method[] methods = mService.getClass().getMethods();
                    for (Method m : methods) {
                        // Only the name is compared, so with overloads the first match in
                        // getMethods() order wins, whatever its parameter types.
                        if (mMethod.equals(m.getName())) {
                            method = m;
                            methodCacheMap.put(key, method);
                            break;
                        }

                    }
                }
                return method;
            } catch (Exception e) {
                return null;
            }

        }

    }

    private void licenseExpired() {
        Utils.clearUserInfo(mContext);
    }

    /**
     * Callbacks that onPostExecute runs on the UI thread.
     */
    public interface RemoteCallListener {

        /**
         * @return true to suppress the default no-network toast.
         */
        boolean onNoNetworkException();

        /**
         * @return true to skip clearing the stored user info.
         */
        boolean onLicenseExpired();

        /**
         * Its return value is not read by TplRequest.
         */
        boolean onCanceled();

        /**
         * Called only when the response status is 200.
         */
        void onSucceed(String method, LenjoyResponse<?> response);

        /**
         * Called for a missing method, a null response, an exception during the call, or any
         * status other than 200 and 403. Its return value is not read by TplRequest.
         */
        boolean onFailed(String method, LenjoyResponse<?> response);

    }

    /**
     * Must return a LenjoyResponse. Anything it throws is reported through onFailed as a network
     * error.
     */
    public interface RemoteCall {
        Object call() throws Exception;
    }

}
