/*
 * Shows the signed-in user's system messages as a paged list and lets a long-press delete one.
 * initObserver attaches the adapter and a scroll listener, then fetches the first page. Each
 * request carries a string tag that onSucceed uses to route its response: a reload replaces the
 * adapter's rows, a next-page fetch appends to them, and a delete triggers a fresh reload. The
 * adapter's contents and the isDone flag are shared by the scroll listener, loadMessage and
 * onSucceed.
 */
package com.evletix.life.lex.ui.message;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryPlantMessageDialogAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.DeleteMessageIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageDialogIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 系统消息
 *
 */
public class SystemMessageListActivity extends BaseActivity implements TplRequest.RemoteCallListener {


    /**
     * Holds the loaded rows; its count drives the scroll check and its last row supplies the
     * paging anchor.
     */
    private QueryPlantMessageDialogAdapter adapter;

    @ViewInject(R.id.main_service_list)
    private ListView serviceListView;

    /**
     * Set once a page returns fewer than 10 rows, which blocks further scroll-driven fetches; only
     * a successful delete clears it.
     */
    private boolean isDone = false;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_system_message;
    }

    @Override
    public void initVariable() {
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("系统消息");
    }

    @Override
    public void initObserver() {
        adapter = new QueryPlantMessageDialogAdapter(this);
        serviceListView.setAdapter(adapter);
        serviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Guards against firing a fetch on every idle event: cleared when a fetch starts and
            // re-armed by onScroll near the end. It starts true, so the first idle scroll state
            // fetches a page wherever the list is.
            boolean load = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isDone && load) {
                        load = false;
                        loadMessage(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Re-arms when the last visible row comes within 3 of the loaded total, e.g. 20
                // rows with row 17 or later visible.
                if (firstVisibleItem + visibleItemCount >= adapter.getCount() - 3)
                    load = true;
            }
        });
        // Runs after the adapter is attached so the first response has somewhere to go.
        loadMessage(true);
        serviceListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id is not checked in onContextItemSelected, so choosing any item
                // deletes the pressed row.
                menu.add(Menu.NONE, 0, 0, "删除");

            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // Captured as final for the anonymous call; the row itself is read from the adapter only
        // when call() runs.
        final int position = info.position;
        TplRequest request = new TplRequest(this, true, this,
                new TplRequest.RemoteCall() {

                    @Override
                    public Object call() throws Exception {
                        LenjoyRequest<DeleteMessageIn> deleteMessageIn = new LenjoyRequest<DeleteMessageIn>();
                        QueryPlantMessageDialogOut itemObject = adapter.getItem(position);
                        DeleteMessageIn obj = new DeleteMessageIn();
                        LoginOut user = dataCache.getUser();
                        obj.setUserType(user.getUserType());
                        obj.setUserId(user.getEcsId());
                        // The request takes an array of ids, so the single message id is wrapped.
                        obj.setMessageId(new String[]{itemObject.getMessageId()});
                        obj.setReceiverId(itemObject.getReceiverId());
                        obj.setSenderId(itemObject.getSenderId());
                        deleteMessageIn.setObj(obj);
                        return RemoteService.appApi.deleteMessage(deleteMessageIn);
                    }
                }, "deleteMessage");
        request.execute();
        // The delete is only started here; the list refreshes later in onSucceed.
        return super.onContextItemSelected(item);
    }

    /**
     * A reload sends loadType "0" with no anchor; a next-page fetch sends loadType "1" with the
     * last row's message id. For example, with 20 rows loaded, loadId is the id of the row at
     * index 19.
     */
    private void loadMessage(boolean reload) {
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
            // Any exception while reading the last row is ignored, and the request still goes out
            // with loadType "1".
            try {
                obj.setLoadType("1");
                obj.setLoadId(adapter.getItem(adapter.getCount() - 1).getMessageId());
            } catch (Exception e) {
            }
        }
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


    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {

        if ("queryPlantMessageDialog_true".equals(method)) {
            List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
            adapter.clear();
            adapter.addAll(list);
            // Fewer than 10 rows ends paging until a delete reloads the list.
            if (list.size() < 10)
                isDone = true;
        } else if ("queryPlantMessageDialog_false".equals(method)) {
            List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
            // A next page is appended after the rows already shown.
            adapter.addAll(list);
            if (list.size() < 10)
                isDone = true;
        } else if ("deleteMessage".equals(method)) {
            // Clearing isDone first lets paging resume after the list is rebuilt from scratch.
            isDone = false;
            loadMessage(true);
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // This callback and the three below all return false and change no state. After a failed
        // page fetch, load stays false until onScroll re-arms it.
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
