package com.evletix.life.lex.ui.message;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryPlantMessageAdapter;
import com.evletix.life.lex.adapter.QueryPlantMessageDialogAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.DeleteMessageIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageCountIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageDialogIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageCountOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * @描述：消息列表
 */
public class MyMessageListActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    /**
     * Conversation list for the second tab; its rows are QueryPlantMessageOut entries.
     */
    private QueryPlantMessageAdapter adapter;

    /**
     * Message list for the first tab, filled page by page from queryPlantMessageDialog.
     */
    private QueryPlantMessageDialogAdapter adapterSystem;

    @ViewInject(R.id.tab_group_1)
    private RadioButton tab_group_1;

    @ViewInject(R.id.tab_group_2)
    private RadioButton tab_group_2;

    @ViewInject(R.id.count_unread)
    private TextView count_unread;

    @ViewInject(R.id.main_service_tab_group)
    private RadioGroup radioGroup;

    @ViewInject(R.id.main_service_list)
    private ListView serviceListView;

    /**
     * Set once a first-tab page comes back with fewer than 10 entries; after that, scroll paging
     * asks for nothing more.
     */
    private boolean isDone = false;


    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_message;
    }

    @Override
    public void initVariable() {
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的消息");
    }


    @Override
    public void initObserver() {
        adapter = new QueryPlantMessageAdapter(this);
        adapterSystem = new QueryPlantMessageDialogAdapter(this);
        // Each switch sets the new adapter before calling onResume, so the reload result fills the
        // list now shown. The unread count is requested again as well.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == tab_group_1.getId()) {
                    tab_group_1.isChecked();
                    serviceListView.setAdapter(adapterSystem);
                    onResume();
                } else {
                    tab_group_2.isChecked();
                    serviceListView.setAdapter(adapter);
                    onResume();
                }
            }
        });
        // The tab checked at start decides the setup: the paging scroll listener is attached only
        // when the first tab starts checked.
        if (tab_group_2.isChecked()) {
            serviceListView.setAdapter(adapter);
            loadMessage();
        } else {
            serviceListView.setAdapter(adapterSystem);
            serviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Stops a second page request from going out until the list nears its end again.
                boolean load = true;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A next page is asked for only when scrolling stops, the list is not done and
                    // the guard is armed.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (!isDone && load) {
                            load = false;
                            SystemloadMessage(false);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Re-arms when the last visible row comes within 3 of the adapter size, e.g.
                    // 10 loaded rows with row 7 or later visible.
                    if (firstVisibleItem + visibleItemCount >= adapterSystem.getCount() - 3)
                        load = true;
                }
            });
            SystemloadMessage(true);
        }
        serviceListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(Menu.NONE, 0, 0, "删除");

            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the position is captured here; the row itself is read from the adapter when the
        // request runs.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        final int position = info.position;
        // On the conversation tab only the sender and receiver ids are sent. On the message tab
        // the chosen row's single message id is added.
        if (tab_group_2.isChecked()) {
            TplRequest request = new TplRequest(this, true, this,
                    new TplRequest.RemoteCall() {

                        @Override
                        public Object call() throws Exception {
                            LenjoyRequest<DeleteMessageIn> deleteMessageIn = new LenjoyRequest<DeleteMessageIn>();
                            QueryPlantMessageOut itemObject = adapter.getItem(position);
                            DeleteMessageIn obj = new DeleteMessageIn();
                            LoginOut user = dataCache.getUser();
                            obj.setUserType(user.getUserType());
                            obj.setUserId(user.getEcsId());
                            obj.setReceiverId(itemObject.getReceiverId());
                            obj.setSenderId(itemObject.getSenderId());
                            deleteMessageIn.setObj(obj);
                            return RemoteService.appApi.deleteMessage(deleteMessageIn);
                        }
                    }, "deleteMessage");
            request.execute();
        } else {
            TplRequest request = new TplRequest(this, true, this,
                    new TplRequest.RemoteCall() {

                        @Override
                        public Object call() throws Exception {
                            LenjoyRequest<DeleteMessageIn> deleteMessageIn = new LenjoyRequest<DeleteMessageIn>();
                            QueryPlantMessageDialogOut itemObject = adapterSystem.getItem(position);
                            DeleteMessageIn obj = new DeleteMessageIn();
                            LoginOut user = dataCache.getUser();
                            obj.setUserType(user.getUserType());
                            obj.setUserId(user.getEcsId());
                            obj.setMessageId(new String[]{itemObject.getMessageId()});
                            obj.setReceiverId(itemObject.getReceiverId());
                            obj.setSenderId(itemObject.getSenderId());
                            deleteMessageIn.setObj(obj);
                            return RemoteService.appApi.deleteMessage(deleteMessageIn);
                        }
                    }, "deleteMessage");
            request.execute();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the front reloads the shown tab from its first page.
        if (tab_group_1.isChecked()) {
            SystemloadMessage(true);
        } else if (tab_group_2.isChecked()) {
            loadMessage();
        }
        // The unread count is requested only while a user is cached.
        LoginOut user = dataCache.getUser();
        if (user != null) {
            final LenjoyRequest<QueryPlantMessageCountIn> requestParam = new LenjoyRequest<QueryPlantMessageCountIn>();
            QueryPlantMessageCountIn obj = new QueryPlantMessageCountIn();
            if (user != null) {
                obj.setUserId(user.getEcsId());
                obj.setUserType(user.getUserType());
            }
            requestParam.setObj(obj);
            TplRequest request = new TplRequest(this, false, this,
                    new TplRequest.RemoteCall() {

                        @Override
                        public Object call() throws Exception {
                            return RemoteService.appApi
                                    .queryPlantMessageCount(requestParam);
                        }
                    }, "queryPlantMessageCount");
            request.execute();
        }

    }

    private void loadMessage() {
        final LenjoyRequest<QueryPlantMessageIn> param = new LenjoyRequest<QueryPlantMessageIn>();
        QueryPlantMessageIn obj = new QueryPlantMessageIn();
        LoginOut user = dataCache.getUser();
        obj.setUserId(user.getEcsId());
        obj.setUserType(user.getUserType());
        param.setObj(obj);
        TplRequest request = new TplRequest(this, true, this,
                new TplRequest.RemoteCall() {

                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.queryPlantMessage(param);
                    }
                }, "queryPlantMessage");
        request.execute();
    }

    /**
     * With reload true this asks for the first page (loadType "0"). With false it asks for the
     * page after the last loaded message, sending loadType "1" and that message's id as loadId.
     */
    private void SystemloadMessage(boolean reload) {
        final LenjoyRequest<QueryPlantMessageDialogIn> param = new LenjoyRequest<QueryPlantMessageDialogIn>();
        QueryPlantMessageDialogIn obj = new QueryPlantMessageDialogIn();
        LoginOut user = dataCache.getUser();
        obj.setUserId(user.getEcsId());
        obj.setUserType(user.getUserType());
        obj.setReceiverId("0");
        obj.setReceiverType("1");
        obj.setLoadType("0");
        param.setObj(obj);
        if (!reload) {
            try {
                obj.setLoadType("1");
                // Any exception while reading the last row leaves loadType "1" with no loadId set.
                obj.setLoadId(adapterSystem.getItem(adapterSystem.getCount() - 1).getMessageId());
            } catch (Exception e) {
            }
        }
        // The tag ends in "_true" or "_false" so onSucceed can tell a first page, which replaces
        // the list, from a next page, which is appended.
        TplRequest request = new TplRequest(this, true, this,
                new TplRequest.RemoteCall() {

                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.queryPlantMessageDialog(param);
                    }
                }, "queryPlantMessageDialog_" + reload);
        request.execute();
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @OnItemClick(R.id.main_service_list)
    private void openService(AdapterView<?> parent, View view, int position,
                             long id) {
        // Row taps act only on the conversation tab.
        if (tab_group_2.isChecked()) {
            QueryPlantMessageOut item = adapter.getItem(position);
            // A "0" sender or receiver marks the system thread, which opens its own list instead
            // of a chat.
            if ("0".equals(item.getSenderId()) || "0".equals(item.getReceiverId())) {
                openActivity(SystemMessageListActivity.class);
            } else {
                String receiverId;
                // The chat partner is whichever side of the row is not the current user's ecsId.
                if (dataCache.getUser().getEcsId().equals(item.getSenderId())) {
                    receiverId = item.getReceiverId();
                } else {
                    receiverId = item.getSenderId();
                }
                Intent intent = new Intent(this, MessageChatRoomActivity.class);
                intent.putExtra("name", item.getDisplayName());
                intent.putExtra("receiverId", receiverId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        // Results are routed by the method tag each TplRequest was created with.
        if ("queryPlantMessage".equals(method)) {
            adapter.clear();
            List<QueryPlantMessageOut> list = (List<QueryPlantMessageOut>) response.getObj();
            // Only the first entry is checked. If it is the system thread it is dropped, so it
            // does not show among the conversations.
            if (list != null && list.size() > 0 && ("0".equals(list.get(0).getSenderId()) || "0".equals(list.get(0).getReceiverId()))) {
                list.remove(0);
            }
            adapter.addAll(list);
        } else if ("deleteMessage".equals(method)) {
            // After a delete, the shown tab is reloaded from its start.
            if (tab_group_2.isChecked()) {
                loadMessage();
            } else {
                SystemloadMessage(true);
            }
        } else if ("queryPlantMessageDialog_true".equals(method)) {
            List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
            adapterSystem.clear();
            adapterSystem.addAll(list);
            // Fewer than 10 rows means no further page will be requested.
            if (list.size() < 10)
                isDone = true;
        } else if ("queryPlantMessageDialog_false".equals(method)) {
            List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
            adapterSystem.addAll(list);
            if (list.size() < 10)
                isDone = true;
        } else if ("queryPlantMessageCount".equals(method)) {
            LoginOut user = dataCache.getUser();
            QueryPlantMessageCountOut Out = (QueryPlantMessageCountOut) response.getObj();
            // A count of "0" hides the badge. Below 100 the count is stored on the cached user as
            // sent; otherwise it is stored as "99+", so "150" becomes "99+". A non-numeric value
            // makes parseInt throw.
            if ("0".equals(Out.getCount_unread())) {
                count_unread.setVisibility(View.GONE);
            } else if (Integer.parseInt(Out.getCount_unread()) < 100) {
                user.setUnreadMsgNum(Out.getCount_unread());
            } else {
                user.setUnreadMsgNum("99+");
            }
            count_unread.setText(user.getUnreadMsgNum());
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }


}
