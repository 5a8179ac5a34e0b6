/*
 * Runs a text consultation chat backed by a local message store and a time-windowed server fetch.
 * On start, saved messages are loaded from dbManager and merged by id. One fetch runs immediately
 * and one more runs 60 seconds later. Each fetch asks for messages since the last fetch time and
 * merges the results into dataListMap, which rebuilds dataList for the adapter. It then saves the
 * whole list and the fetch time in the background. Sending a message calls getTalkList again after
 * the server accepts it.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.constult;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.adapter.MsgListAdapter;
import com.norretia.hmp.doctor.diabetes.bean.db.TbChatMsg;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.TalkDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.TalkListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.TalkPage;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.constult.TalkNet;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ConstultMoreFragment extends BaseFragment {

    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText; //标题

    @ViewInject(R.id.chatList)
    private ListView chatList;

    @ViewInject(R.id.etMsg)
    private EditText etMsg;

    private MsgListAdapter adapter;

    private List<TalkDto> dataList = new ArrayList<TalkDto>();

    /**
     * Keyed by message id so the same message is kept once. dataList is rebuilt from values(), so
     * row order follows the order in which messages were first added.
     */
    private Map<String, TalkDto> dataListMap = new LinkedHashMap<String, TalkDto>();

    private ProgressDialog progressDialog;

    /**
     * Time of the most recent fetch request. It is null until the first getTalkList, and
     * getBeginTime then falls back to the saved preference.
     */
    private Calendar lastGetMsgTime;

    @Override
    protected int getResource() {
        return R.layout.fragment_constult_more;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        txtTitleText.setText("健康咨询");
        // This dialog is dismissed only by the first fetch's callback; later fetches call dismiss
        // on the already closed dialog.
        progressDialog = Util.showProgressDialog(baseActivity);

        adapter = new MsgListAdapter(getActivity(), dataList);
        chatList.setAdapter(adapter);
        // Cached messages are shown first, so the list is filled before the network replies.
        List<TbChatMsg> allChatMsg = dbManager.getAllChatMsg();
        if(!Util.isEmpty(allChatMsg)) {
            for(TbChatMsg tbChatMsg : allChatMsg) {
                dataList.add(TalkDto.fromDBModel(tbChatMsg));
            }

            // The loop in mergeTalkList finishes reading dataList before clearing it, so passing
            // dataList itself still keeps every cached message, now collapsed by id.
            mergeTalkList(dataList);
        }


        getTalkList();
        // The Handler is created on the main thread, so the delayed fetch also runs there. It
        // fires once, 60 seconds after the views are set up, not repeatedly.
        Handler timer = new Handler();
        timer.postDelayed(new Runnable() {
            public void run() {
                getTalkList();
            }}, 60000L);
    }

    private void getTalkList() {
        Calendar beginTime = getBeginTime();

        // This is recorded before the request is sent, so the next window starts at this request's
        // start time. A message arriving during the request falls inside the next window.
        lastGetMsgTime = Calendar.getInstance();

        TalkNet.getTalkList(beginTime, null, new NetCallback() {
            @Override
            public void taskSuccess(Response response) {
                TalkListDto talkList = (TalkListDto)response;
                if(talkList != null) {
                    List<TalkPage> resultlist = talkList.getResultlist();
                    if(!Util.isEmpty(resultlist)) {
                        TalkPage talkPage = resultlist.get(0);

                        if(talkPage != null) {
                            List<TalkDto> result = talkPage.getResult();
                            mergeTalkList(result);
                        }
                    }
                }

                // The list is refreshed even when the response was empty, then scrolled to the
                // last row; with zero rows the selection index is -1.
                adapter.notifyDataChanged();
                chatList.setSelection(adapter.getCount() - 1);
                progressDialog.dismiss();
                // execute takes a snapshot array of dataList on the main thread, so later changes
                // to the list do not affect what this task saves. Every message in the list is
                // saved, not only the new ones.
                new AsyncTask<TalkDto, Void, Void>() {

                    @Override
                    protected Void doInBackground(TalkDto... params) {
                        for(TalkDto talk: params) {
                            dbManager.saveOrUpdateChatMsg(talk.toDBModel());
                        }
                        // The saved time is the request's start time, which a later launch reads
                        // back through getBeginTime.
                        PreferencesUtil.putString("lastMsgTime", Constants.DATE_TIME_FORMAT.format(lastGetMsgTime.getTime()));
                        return null;
                    }
                }.execute(dataList.toArray(new TalkDto[0]));
            }

            @Override
            public void taskError(Response response) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 取上次拉取消息的时间，没有时读取本地保存的时间
     */
    private Calendar getBeginTime() {
        Calendar beginTime;
        // The same Calendar instance is returned, so callers must not change it.
        if(lastGetMsgTime != null) {
            beginTime = lastGetMsgTime;
        }
        else {
            String lastMsgTimeStr = PreferencesUtil.getString("lastMsgTime");
            Date lastMsgTime = null;
            try {
                // A missing or unparsable saved time leaves lastMsgTime null, and the window then
                // begins at the current time.
                lastMsgTime = Constants.DATE_TIME_FORMAT.parse(lastMsgTimeStr);
            } catch (Exception e) {
            }
            beginTime = Calendar.getInstance();
            if(lastMsgTime != null) {
                beginTime.setTime(lastMsgTime);
            }
        }
        return beginTime;
    }

    @OnClick(R.id.imgTitleBack)
    private void imgTitleBack(View view) {
        getActivity().finish();
    }

    // 发送按钮
    @OnClick(R.id.tvSend)
    private void msgList(View view) {
        String txt = etMsg.getText().toString();

        if (TextUtils.isEmpty(txt)) {
            Util.showToast("请输入要发送的内容！");
        } else {


            // The send request also carries the current fetch window start alongside the text.
            Calendar beginTime = getBeginTime();

            String userId = MainApplication.getInstance().getUser_2().getUserId();

           TalkNet.sendTalkInfo(userId, "recieveuserid12345", beginTime, null, txt, new NetCallback() {
                @Override
                public void taskSuccess(Response response) {
                    etMsg.setText("");
                    Util.hideSoftInput(getActivity());
                    // After a successful send, the fetch is run again so the sent message can come
                    // back from the server and be merged.
                    getTalkList();
                }

                @Override
                public void taskError(Response response) {
                    Util.showToast("发送失败！");
                }
            });

        }
    }

    /**
     * 按 id 合并消息并刷新列表数据
     */
    private void mergeTalkList(List<TalkDto> result) {
        if(!Util.isEmpty(result)) {
            for(TalkDto talk : result) {
                // put on an existing id replaces the message but keeps its position. For example,
                // holding a then b and merging b2 and c gives rows a, b2, c.
                dataListMap.put(talk.getId(), talk);
            }
            dataList.clear();
            dataList.addAll(dataListMap.values());
        }
    }
}
