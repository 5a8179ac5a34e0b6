/*
 * Runs a paged message thread with one receiver, with sending and multi-select deletion.
 * loadMessage(true) replaces the list with the newest page. Pull-to-refresh calls
 * loadMessage(false), which asks for older messages before the top item and prepends them until a
 * short page sets isDone. Each request's tag is matched in onSucceed:
 * "queryPlantMessageDialog_true" or "_false", "sendPlantMessage" and "deleteMessage". Selection is
 * held in the adapter's check array as position strings, so prepending shifts them and deletion
 * maps them back to message ids. Sending and deleting both end in a full reload.
 */
package com.evletix.life.lex.ui.message;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.evletix.life.lex.adapter.QueryPlantMessageDialogAdapter;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.DeleteMessageIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageDialogIn;
import com.evletix.tp.healthy.dto.in.SendPlantMessageIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.dto.out.SendPlantMessageOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 消息窗口
 */
public class MessageChatRoomActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;
	@ViewInject(R.id.message)
	TextView content;
	@ViewInject(R.id.tv_top_right)
	private TextView rightView;
	@ViewInject(R.id.message_send_ll)
	private View message_send_ll;
	@ViewInject(R.id.message_delete_ll)
	private View message_delete_ll;
	@ViewInject(R.id.time_view)
	private TextView timeView;
	
	private QueryPlantMessageDialogAdapter adapter;
	/**
	 * Shown in the title and sent as the receiver name, and read from the intent together with
	 * receiverId.
	 */
	String name;
	String receiverId;
	String receiverType;
	
	/**
	 * True once a page returns fewer than 10 messages. Pull-to-refresh then loads nothing more
	 * until a full reload clears it.
	 */
	boolean isDone = false;
	/**
	 * Tracks edit mode, flipped by each tap on the top-right button.
	 */
	boolean isEdit = false;
	
	@Override
	public void initIntent() {
		layoutResID=R.layout.activity_message_chat_room;
		name=getIntent().getStringExtra("name");
		receiverId=getIntent().getStringExtra("receiverId");
	}

	@Override
	public void initVariable() {

	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("与"+name+"的对话");
	}

	@Override
	public void initObserver() {
		adapter=new QueryPlantMessageDialogAdapter(MessageChatRoomActivity.this);
		serviceListView.setAdapter(adapter);
		final PullRefreshLayout layout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After one second the spinner stops, and an older page is requested only while
				// more may remain.
				layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						layout.setRefreshing(false);
						if(!isDone)
							loadMessage(false);
					}
				}, 1000);
			}
		});
		loadMessage(true);
		// The layout resizes for the keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Taps toggle the tapped position's string in the check array in either mode.
				// Tapping row 3 adds "3", and tapping it again removes it.
				List<String> array = adapter.getCheckIdArray();
				String item =String.valueOf(position);
				if (array.contains(item)) {
					array.remove(item);
				} else {
					array.add(item);
				}

				adapter.notifyDataSetChanged();
			}

		});
		rightView.setVisibility(View.VISIBLE);
		rightView.setText("编辑");
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving edit mode restores the send bar and ends check mode. Entering it clears
				// earlier selections first, then shows the delete bar.
				if (isEdit) {
					rightView.setText("编辑");
					adapter.setCheckModel(false);
					adapter.notifyDataSetChanged();
					message_delete_ll.setVisibility(View.GONE);
					message_send_ll.setVisibility(View.VISIBLE);
				} else {
					adapter.getCheckIdArray().clear();
					adapter.setCheckModel(true);
					adapter.notifyDataSetChanged();
					rightView.setText("取消");
					message_delete_ll.setVisibility(View.VISIBLE);
					message_send_ll.setVisibility(View.GONE);
				}

				isEdit = !isEdit;
			}

		});
		// The delete bar starts hidden because the screen opens outside edit mode.
		message_delete_ll.setVisibility(View.GONE);

	}
	private void loadMessage(boolean reload){
		
		final LenjoyRequest<QueryPlantMessageDialogIn> param = new LenjoyRequest<QueryPlantMessageDialogIn>();
		QueryPlantMessageDialogIn obj=new QueryPlantMessageDialogIn();
		LoginOut user = this.dataCache.getUser();
		// Needs a logged-in user, since the user's id and type are read without a null check.
		obj.setUserId(user.getEcsId());
		obj.setUserType(user.getUserType());
		obj.setReceiverId(receiverId);
		// The receiver type is "3" when the user's type is "2", and "2" for any other type.
		obj.setReceiverType("2".equals(user.getUserType())?"3":"2");
		obj.setLoadType("0");
		// An older page uses load type "1" from the top item's id, the oldest shown. With an empty
		// list, getItem(0) throws and is swallowed, so the request goes out as type "1" with no
		// load id.
		if(!reload){
			try{
				obj.setLoadType("1");
				obj.setLoadId(adapter.getItem(0).getMessageId());
			}catch(Exception e){
			}
		}
		else{
			// A full reload may again find older pages, so the end marker is reset.
			isDone=false;
		}
		param.setObj(obj);
		TplRequest request = new TplRequest(MessageChatRoomActivity.this, true, MessageChatRoomActivity.this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryPlantMessageDialog(param);
			}
		}, "queryPlantMessageDialog_"+reload);
		
		request.execute();
	}

	@Override
	public void saveData() {
	}

	@OnClick(R.id.message_send)
	public void sendMessage(View view){
		// Blank or whitespace-only input is ignored, but the text is sent untrimmed.
		if(content.getText().toString().trim().length()==0)return;
		final LenjoyRequest<SendPlantMessageIn> param = new LenjoyRequest<SendPlantMessageIn>();
		SendPlantMessageIn obj=new SendPlantMessageIn();
		LoginOut user = this.dataCache.getUser();
		obj.setUserId(user.getEcsId());
		obj.setUserType(user.getUserType());
		obj.setReceiverName(name);
		obj.setReceiverId(receiverId);
		obj.setSenderName(user.getRealName());
		obj.setContent(content.getText().toString());
		param.setObj(obj);
		TplRequest request = new TplRequest(MessageChatRoomActivity.this, true, MessageChatRoomActivity.this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.sendPlantMessage(param);
			}
		}, "sendPlantMessage");
		
		request.execute();
	}
	@Override
	public void backBtnFunction() {

	}
    
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if("sendPlantMessage".equals(method)){
			SendPlantMessageOut out=(SendPlantMessageOut) response.getObj();
			// A point award other than "0" updates the cached usable points and shows how many
			// were earned. The input is then cleared and the thread reloaded.
			if (!"0".equals(out.getConfigJfValue())) {
				TpDataCache.getDataCache().getUser()
						.setCanUseJfValue(out.getCanUseJfValue());

				TpDataCache.getDataCache().getToast("获得" + out.getConfigJfValue() + "积分！").show();
			}
			content.setText("");
			loadMessage(true);
		}
		else if("queryPlantMessageDialog_true".equals(method)){
			// Inserting each item at index 0 reverses the response, so [m3, m2, m1] shows m1 at
			// the top.
			List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
			if(list.size()>0){
				// A create time containing ".0" is cut at its first dot, e.g. "12:30:05.0" becomes
				// "12:30:05". An empty page hides the time view.
				if((null != list.get(0).getCreateTime()) && (-1 != list.get(0).getCreateTime().indexOf(".0"))){
					int end = list.get(0).getCreateTime().indexOf(".");
					String createtime = list.get(0).getCreateTime().substring(0,end);
					timeView.setText(createtime);
				}else{
					timeView.setText(list.get(0).getCreateTime());
				}
			}else{
				timeView.setVisibility(View.GONE);
			}
			adapter.clear();
			for(int i=0;i<list.size();i++)
				adapter.insert(list.get(i), 0);
			if(list.size()<10)
				isDone=true;
			// Scrolls to the bottom row, the last inserted, when there is more than one row.
			if(adapter.getCount()>1)
				serviceListView.smoothScrollToPosition(adapter.getCount()-1);
		}else if("queryPlantMessageDialog_false".equals(method)){
			List<QueryPlantMessageDialogOut> list = (List<QueryPlantMessageDialogOut>) response.getObj();
			if(list.size()>0){
				if((null != list.get(0).getCreateTime()) && (-1 != list.get(0).getCreateTime().indexOf(".0"))){
					int end = list.get(0).getCreateTime().indexOf(".");
					String createtime = list.get(0).getCreateTime().substring(0,end);
					timeView.setText(createtime);
				}else{
					timeView.setText(list.get(0).getCreateTime());
				}
			}else{
				timeView.setVisibility(View.GONE);
			}

			// Older messages are prepended without clearing, so the rows already loaded stay below
			// them.
			for(int i=0;i<list.size();i++)
				adapter.insert(list.get(i), 0);
			// Selected positions move down by the number of prepended messages.
			List<String> checked = adapter.getCheckIdArray();
			// A selection at "2" becomes "6" after four messages are prepended, so it still points
			// at the same message.
			for(int i=0;i<checked.size();i++)
				checked.set(i, String.valueOf(Integer.parseInt(checked.get(i))+list.size()));
			if(list.size()<10)
				isDone=true;
		}else if("deleteMessage".equals(method)){
			// Simulating the edit-button tap runs its toggle, swapping the bars and flipping
			// isEdit, before the list is reloaded.
			rightView.performClick();
			loadMessage(true);
		}	
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Shows the server's message for any failed request.
		ToastShow(response.getMsg());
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
	
	@OnClick(R.id.message_delete)
	private void deleteMessage(View view){
		// An empty selection stops before any request. The array itself is captured, so call()
		// reads the selections current when it runs.
		final List<String> array = adapter.getCheckIdArray();
		if (array.isEmpty()) {
			ToastShow("请选择需要删除的消息！");
			return;
		}
		TplRequest request = new TplRequest(MessageChatRoomActivity.this, true, MessageChatRoomActivity.this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {

				LenjoyRequest<DeleteMessageIn> deleteMessageIn = new LenjoyRequest<>();
				// Receiver and sender ids come from the top message of the thread.
				QueryPlantMessageDialogOut itemObject = adapter.getItem(0);

				DeleteMessageIn obj = new DeleteMessageIn();
				LoginOut user = dataCache.getUser();
				obj.setUserType(user.getUserType());
				obj.setUserId(user.getEcsId());

				obj.setReceiverId(itemObject.getReceiverId());
				obj.setSenderId(itemObject.getSenderId());

				// selected positions are stored as strings in the adapter
				String[] ids = new String[array.size()];
				for (int i = 0; i < ids.length; i++) {
					// Each stored position is parsed and mapped to its row's message id, e.g.
					// ["0", "3"] gives the ids of rows 0 and 3.
					ids[i] = adapter.getItem(Integer.parseInt(array.get(i))).getMessageId();
				}
				obj.setMessageId(ids);
				deleteMessageIn.setObj(obj);

				return RemoteService.appApi.deleteMessage(deleteMessageIn);
			}
		}, "deleteMessage");

		request.execute();
	}
}
