/*
 * Buffers click-tracking records for the current user in a private file and uploads them in
 * batches. getInstantiate must run first. It sets the static context, user, preferences key and
 * per-user file name. It then loads the pending KeepClickTransIn from the object-serialized file,
 * or creates and saves an empty one and records a start time. countOnClick builds a five-field
 * record, and addData appends it. addData triggers openKeepClickTrans once five minutes have
 * passed since the stored time, or when the buffer reaches 50 records. A successful upload resets
 * the time, removes the sent records and rewrites the file. All state is static, so the single
 * instance works on whatever the latest getInstantiate call set up.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.KeepClickTransIn;
import com.evletix.tp.healthy.dto.out.LoginOut;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtil {
    /**
     * 记录具体数据类
     */
    private static KeepClickTransIn KEEP_CLICK_TRANS_IN;

    /**
     * Working list of records; after each change it is set back into KEEP_CLICK_TRANS_IN so the
     * serialized object carries it.
     */
    private static List<Map<String, String>> DATA_MAPS;

    private static Context mContext;

    private static FileUtil fileUtil;

    private FileUtil() {
    }

    private static SharedPreferences preferences;
    private static String onclickTime;
    private static LoginOut mLoginOut;

    /**
     * Each call reinitialises all static state, switching to the given user's file and time key;
     * the instance itself is created only once.
     */
    public static FileUtil getInstantiate(Context context, LoginOut loginOut) {
        mContext = context;
        mLoginOut = loginOut;
        preferences = mContext.getSharedPreferences("onclick_time", Context.MODE_APPEND);
        if (fileUtil == null) {
            fileUtil = new FileUtil();
        }
        if (loginOut != null) {
            // For an ecsId of "u1", the time key is "u1_onclick_time" and the file is
            // "u1_onclick.txt"; without a user, both fall back to shared names that start with an
            // underscore.
            String uid = loginOut.getEcsId();
            onclickTime = uid + "_onclick_time";
            fileName = uid + "_onclick.txt";
        } else {
            onclickTime = "_onclick_time";
            fileName = "_onclick.txt";
        }

        /**
         * 获取没有上传的数据
         */
        KEEP_CLICK_TRANS_IN = readFileData();
        // readFileData returns null for a missing or unreadable file, and then a fresh empty
        // buffer is saved and the upload window starts now.
        if (KEEP_CLICK_TRANS_IN == null) {
            KEEP_CLICK_TRANS_IN = new KeepClickTransIn();
            DATA_MAPS = new ArrayList<Map<String, String>>();
            KEEP_CLICK_TRANS_IN.setProjectInfo(DATA_MAPS);
            writeFileData();
            //第一次创建的时候记录时间
            long createTime = Calendar.getInstance().getTimeInMillis();
            preferences.edit().putLong(onclickTime, createTime).apply();
        } else {
            DATA_MAPS = KEEP_CLICK_TRANS_IN.getProjectInfo();
        }
        return fileUtil;
    }

    /**
     * Set in getInstantiate before any read or write; the empty default only matters if those run
     * first.
     */
    private static String fileName = "";

    /**
     * 页面点击量统计
     *
     * @param projectType
     * @param secProjectType
     * @param projectId
     */
    public void countOnClick(String projectType, String secProjectType, String projectId) {
        /**
         * 构造数据
         */
        Map<String, String> map = new HashMap<String, String>();

        // Missing user or project values become empty strings, so every record carries all five
        // keys and passes the size check in addData.
        String userType = "";
        String userId = "";
        if (mLoginOut != null) {
            if (StringUtils.hasText(mLoginOut.getUserType())) {
                userType = mLoginOut.getUserType();
            } else {
                userType = "";
            }
            if (StringUtils.hasText(mLoginOut.getEcsId())) {
                userId = mLoginOut.getEcsId();
            } else {
                userId = "";
            }
        }
        map.put("userType", userType);
        map.put("userId", userId);
        map.put("project_type", !StringUtils.hasText(projectType) ? "" : projectType);
        map.put("sec_project_type", !StringUtils.hasText(secProjectType) ? "" : secProjectType);
        map.put("project_id", !StringUtils.hasText(projectId) ? "" : projectId);

        addData(map);

    }

    /**
     * 存储
     * @param map
     */
    public void addData(Map<String, String> map) {
        // Before getInstantiate has run, records are silently dropped.
        if (DATA_MAPS == null || KEEP_CLICK_TRANS_IN == null) {
            return;
        }
        // Maps with zero or one entry are ignored.
        if (map != null && map.size() > 1) {
            DATA_MAPS.add(map);
            KEEP_CLICK_TRANS_IN.setProjectInfo(DATA_MAPS);
            /**
             * 5分钟上传一次
             */
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // If no start time is stored, the current time is used, so the difference is 0 and no
            // time-based upload happens.
            long createTime = preferences.getLong(onclickTime, currentTime);

            // 5 * 60 * 1000 = 300000 ms, that is five minutes since the last successful upload or
            // since the buffer was created.
            if (currentTime - createTime >= 5 * 60 * 1000) {
                /**
                 *发请求
                 */
                openKeepClickTrans();
            }
            /**
             * 达到50 条上传一次
             */
            if (DATA_MAPS.size() == 50) {
                /**
                 *发请求
                 */
                openKeepClickTrans();
                // Returning here skips writeFileData, so the record just added is only in memory
                // until a later write, such as the one after a successful upload.
                return;
            }
        }
        writeFileData();

    }

    /**
     * 清除已经上传的数据
     */
    public void clearData() {
        if (DATA_MAPS == null || KEEP_CLICK_TRANS_IN == null) {
            return;
        }
        DATA_MAPS.clear();
        KEEP_CLICK_TRANS_IN.setProjectInfo(DATA_MAPS);
        writeFileData();
    }

    /**
     * List.remove drops the first equal map for each sent entry; newer records sit after the sent
     * ones, so equal records added later survive.
     */
    private void removeSent(List<Map<String, String>> sent) {
        if (DATA_MAPS == null || KEEP_CLICK_TRANS_IN == null) {
            return;
        }
        // By content, since each click reads the list back from the file as new maps.
        for (Map<String, String> item : sent) {
            DATA_MAPS.remove(item);
        }
        KEEP_CLICK_TRANS_IN.setProjectInfo(DATA_MAPS);
        writeFileData();
    }

    public int getSize() {
        if (DATA_MAPS != null) {
            return DATA_MAPS.size();
        }
        return 0;
    }

    /**
     * Rewrites the whole file with the current object each time; any exception is printed and the
     * file may be left as it was.
     */
    private static void writeFileData() {
        try {
            FileOutputStream fout = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fout);
            objectOutputStream.writeObject(KEEP_CLICK_TRANS_IN);
            objectOutputStream.close();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as a missing file or a class that no longer deserializes, yields null.
     */
    private static KeepClickTransIn readFileData() {
        KeepClickTransIn obj = null;
        try {
            FileInputStream fin = mContext.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(fin);
            obj = (KeepClickTransIn) objectInputStream.readObject();
            objectInputStream.close();
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void openKeepClickTrans() {
        if (KEEP_CLICK_TRANS_IN != null) {
            LenjoyRequest<KeepClickTransIn> request = new LenjoyRequest<KeepClickTransIn>();
            // The request holds the shared KEEP_CLICK_TRANS_IN object itself, while sent below is
            // a separate copy of the list.
            request.setObj(KEEP_CLICK_TRANS_IN);
            // Copied before the asynchronous call so that records added while the upload is in
            // flight are not removed on success.
            final List<Map<String, String>> sent = new ArrayList<Map<String, String>>(DATA_MAPS);
            RemoteService.openAppApi(mContext, false, new TplRequest.RemoteCallListener() {

                @Override
                public boolean onNoNetworkException() {
                    return false;
                }

                @Override
                public boolean onLicenseExpired() {
                    return false;
                }

                @Override
                public boolean onFailed(String method, LenjoyResponse<?> response) {
                    // Failures keep the records and leave the start time unchanged, so the next
                    // addData call past the five-minute mark tries again.
                    return false;
                }

                @Override
                public boolean onCanceled() {
                    return false;
                }

                @Override
                public void onSucceed(String method, LenjoyResponse<?> response) {
                    /**
                     * 请求成功 重新计时并清除已上传的数据
                     */
                    long createTime = Calendar.getInstance().getTimeInMillis();
                    // On success the window restarts and only the records present when the
                    // request was sent are removed.
                    preferences.edit().putLong(onclickTime, createTime).apply();
                    removeSent(sent);
                }
            }, "keepClickTrans", "keepClickTrans", request);

        }
    }

}
