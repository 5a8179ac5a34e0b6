// Stand-in for the lex Hessian server: the message area (system messages and conversations between
// users and agents), seeded from /seed/message.json. A conversation is all messages between the user
// and one partner; the partner "0" is the system.
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.DeleteMessageIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageCountIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageDialogIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageIn;
import com.evletix.tp.healthy.dto.in.SendPlantMessageIn;
import com.evletix.tp.healthy.dto.out.DeleteMessageOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageCountOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageOut;
import com.evletix.tp.healthy.dto.out.SendPlantMessageOut;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageHandler {

	/** The system's id on either side of a message. */
	public static final String SYSTEM = "0";
	/** One page of a conversation. */
	public static final int PAGE = 10;
	/** Lemi for the first message a user sends on a day. */
	public static final int SEND_JF = 5;

	/** One stored message. */
	public static class Msg {
		public String messageId;
		public String senderId;
		public String receiverId;
		public String senderName;
		public String receiverName;
		public String content;
		public Date createTime;
		/** read by the receiver */
		public boolean read;
		/** users who deleted it; it no longer shows for them */
		public Set<String> deletedBy = new HashSet<String>();
	}

	private final Store store;
	public final List<Msg> messages = new CopyOnWriteArrayList<Msg>();

	public MessageHandler(Store store) {
		this.store = store;
		messages.addAll(JSON.parseArray(Store.seed("message.json"), Msg.class));
	}

	public LenjoyResponse<List<QueryPlantMessageDialogOut>> queryPlantMessageDialog(LenjoyRequest<QueryPlantMessageDialogIn> req) {
		QueryPlantMessageDialogIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		List<Msg> list = conversation(a.ecsId, in.getReceiverId());
		int from = 0;
		if ("1".equals(in.getLoadType()) && in.getLoadId() != null) {
			// older messages: the page after loadId
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).messageId.equals(in.getLoadId())) {
					from = i + 1;
					break;
				}
			}
		}
		List<QueryPlantMessageDialogOut> page = new ArrayList<QueryPlantMessageDialogOut>();
		for (Msg m : list.subList(from, Math.min(from + PAGE, list.size()))) {
			if (a.ecsId.equals(m.receiverId)) {
				m.read = true;
			}
			Account sender = store.byId(m.senderId);
			QueryPlantMessageDialogOut out = new QueryPlantMessageDialogOut();
			out.setMessageId(m.messageId);
			out.setSenderId(m.senderId);
			out.setReceiverId(m.receiverId);
			out.setSenderName(m.senderName);
			out.setContent(m.content);
			out.setCreateTime(time(m.createTime));
			if (sender != null) {
				out.setSendHeadUrl(sender.head());
				out.setSendGender(sender.gender);
			}
			page.add(out);
		}
		return Replies.ok(page);
	}

	public LenjoyResponse<List<QueryPlantMessageOut>> queryPlantMessage(LenjoyRequest<QueryPlantMessageIn> req) {
		QueryPlantMessageIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		// newest message first, so the first message seen per partner is that conversation's latest
		Map<String, Msg> latest = new LinkedHashMap<String, Msg>();
		Set<String> unread = new HashSet<String>();
		for (Msg m : visible(a.ecsId)) {
			String partner = a.ecsId.equals(m.senderId) ? m.receiverId : m.senderId;
			if (!latest.containsKey(partner)) {
				latest.put(partner, m);
			}
			if (a.ecsId.equals(m.receiverId) && !m.read) {
				unread.add(partner);
			}
		}
		List<QueryPlantMessageOut> list = new ArrayList<QueryPlantMessageOut>();
		for (Map.Entry<String, Msg> e : latest.entrySet()) {
			Msg m = e.getValue();
			Account p = store.byId(e.getKey());
			QueryPlantMessageOut out = new QueryPlantMessageOut();
			out.setSenderId(m.senderId);
			out.setReceiverId(m.receiverId);
			if (SYSTEM.equals(e.getKey())) {
				out.setDisplayName("系统消息");
			} else if (p != null) {
				out.setDisplayName(p.realName);
				out.setDisplayHeadUrl(p.head());
				out.setDisplayGender(p.gender);
			} else {
				out.setDisplayName(a.ecsId.equals(m.senderId) ? m.receiverName : m.senderName);
			}
			out.setContent(m.content);
			out.setCreateTime(time(m.createTime));
			out.setMessageStatus(unread.contains(e.getKey()) ? "0" : "1");
			list.add(out);
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<QueryPlantMessageCountOut> queryPlantMessageCount(LenjoyRequest<QueryPlantMessageCountIn> req) {
		QueryPlantMessageCountIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		int all = received(a.ecsId).size();
		int unread = unread(a.ecsId);
		QueryPlantMessageCountOut out = new QueryPlantMessageCountOut();
		out.setCount_all(String.valueOf(all));
		out.setCount_read(String.valueOf(all - unread));
		out.setCount_unread(String.valueOf(unread));
		return Replies.ok(out);
	}

	public LenjoyResponse<SendPlantMessageOut> sendPlantMessage(LenjoyRequest<SendPlantMessageIn> req) {
		SendPlantMessageIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Account receiver = store.byId(in.getReceiverId());
		if (receiver == null || receiver == a) {
			return Replies.fail("消息接收人不存在");
		}
		if (in.getContent() == null || in.getContent().trim().length() == 0) {
			return Replies.fail("消息内容不能为空");
		}
		boolean firstToday = true;
		for (Msg m : messages) {
			if (a.ecsId.equals(m.senderId) && Store.isToday(m.createTime)) {
				firstToday = false;
				break;
			}
		}
		Msg m = new Msg();
		m.messageId = store.nextId();
		m.senderId = a.ecsId;
		m.receiverId = receiver.ecsId;
		m.senderName = in.getSenderName() != null ? in.getSenderName() : a.realName;
		m.receiverName = in.getReceiverName() != null ? in.getReceiverName() : receiver.realName;
		m.content = in.getContent();
		m.createTime = new Date();
		messages.add(m);
		SendPlantMessageOut out = new SendPlantMessageOut();
		if (firstToday) {
			out.setConfigJfValue(String.valueOf(SEND_JF));
			out.setCanUseJfValue(String.valueOf(store.grantJf(a, SEND_JF, "发送消息", "给" + receiver.realName + "发送消息")));
		} else {
			out.setConfigJfValue("0");
			out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		}
		return Replies.ok(out);
	}

	public LenjoyResponse<DeleteMessageOut> deleteMessage(LenjoyRequest<DeleteMessageIn> req) {
		DeleteMessageIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		if (in.getMessageId() != null && in.getMessageId().length > 0) {
			for (String id : in.getMessageId()) {
				for (Msg m : messages) {
					if (m.messageId.equals(id) && (a.ecsId.equals(m.senderId) || a.ecsId.equals(m.receiverId))) {
						m.deletedBy.add(a.ecsId);
					}
				}
			}
		} else {
			// the whole conversation the user has with the other side
			String partner;
			if (a.ecsId.equals(in.getSenderId())) {
				partner = in.getReceiverId();
			} else if (a.ecsId.equals(in.getReceiverId())) {
				partner = in.getSenderId();
			} else {
				return Replies.fail("无权删除该对话");
			}
			for (Msg m : conversation(a.ecsId, partner)) {
				m.deletedBy.add(a.ecsId);
			}
		}
		return Replies.ok(new DeleteMessageOut());
	}

	/** The messages between the user and the partner the user still sees, newest first. */
	private List<Msg> conversation(String ecsId, String partner) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : visible(ecsId)) {
			if ((ecsId.equals(m.senderId) && Objects.equals(partner, m.receiverId)) || (ecsId.equals(m.receiverId) && Objects.equals(partner, m.senderId))) {
				list.add(m);
			}
		}
		return list;
	}

	/** The user's messages not deleted by the user, newest first (later stored first on equal times). */
	private List<Msg> visible(String ecsId) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : messages) {
			if ((ecsId.equals(m.senderId) || ecsId.equals(m.receiverId)) && !m.deletedBy.contains(ecsId)) {
				list.add(0, m);
			}
		}
		Collections.sort(list, new Comparator<Msg>() {
			@Override
			public int compare(Msg x, Msg y) {
				return y.createTime.compareTo(x.createTime);
			}
		});
		return list;
	}

	/** The messages sent to the user that the user still sees, newest first. */
	private List<Msg> received(String ecsId) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : visible(ecsId)) {
			if (ecsId.equals(m.receiverId)) {
				list.add(m);
			}
		}
		return list;
	}

	/** How many of those are unread (login hands the count out too). */
	int unread(String ecsId) {
		int n = 0;
		for (Msg m : received(ecsId)) {
			if (!m.read) {
				n++;
			}
		}
		return n;
	}

	/** As the app shows times: "2024-03-10 09:00:00.0". */
	private static String time(Date d) {
		return new Timestamp(d.getTime()).toString();
	}
}
