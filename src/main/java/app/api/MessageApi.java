/*
 * Wraps the message endpoints. List reads go through getList, which GETs a path under
 * ServerConfig.serverBaseUrl and maps each JSON object through a Row lambda. Writes go through
 * post, which sends name/value pairs as a form. The current user comes from UserSession.userId, so
 * a login must have filled it. Lists come back untyped: each lambda picks the model class, and
 * some reuse classes whose field names differ from the data they hold.
 */
package app.api;

import app.model.MessageNotice;
import app.model.ContactInfo;
import app.model.MessageItem;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.SignInInfo;
import app.model.UserSession;
import model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------------
// 说明：消息、通知、回复相关接口
//---------------------------------------------------------------------------------------------------------
public class MessageApi {

	/** Reads one item of a list into its model. */
	private interface Row {
		/**
		 * Throws JSONException for a missing or mistyped key, and getList turns that into a null
		 * list.
		 */
		Object read(JSONObject item) throws JSONException;
	}

	/** GET a list, each item read by row; null when the body is not a JSON array or an item lacks a key. */
	private static List getList(String path, Row row) {
		List items = new ArrayList();
		try {
			ReportInfo reportInfo = new ReportInfo();
			reportInfo.reportTitle = ServerConfig.serverBaseUrl + path;
			// A failed request reads as "", which new JSONArray rejects, so a network failure and
			// a bad body both give null. An empty array gives an empty list.
			JSONArray jsonArray = new JSONArray(HttpHelper.readResponse(HttpHelper.sendRequest(reportInfo)));
			for (int i = 0; i < jsonArray.length(); i++) items.add(row.read(jsonArray.getJSONObject(i)));
		} catch (JSONException e) {
			return null;
		}
		return items;
	}

	/** POST a form; true only on HTTP 201. */
	private static boolean post(String path, String... fields) {
		ReportInfo reportInfo = new ReportInfo();
		List params = new ArrayList();
		// fields alternate name and value, and a trailing name without a value is dropped. For
		// example, ("a","1","b") sends only a=1.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		reportInfo.reportItems = params;
		reportInfo.reportTitle = ServerConfig.serverBaseUrl + path;
		try {
			HttpResponse httpResponse = HttpHelper.post(reportInfo);
			// 201 is the only success, so a 200 counts as failure. A null response throws here and
			// is caught as false.
			return httpResponse.getStatusLine().getStatusCode() == 201;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 消息列表: the notices row (type "1") and one row per person (type "4", ID = the person)
	 */
	public static List getConversations() {
		return getList("api/apimessage/getconversations?userid=" + UserSession.userId, item -> {
			MessageItem msg = new MessageItem();
			msg.id = item.getString("ID");
			msg.messageType = item.getString("type");
			msg.title = item.getString("title");
			msg.sender = new ContactInfo();
			msg.sender.imageUrl = item.getString("imageURL");
			msg.contentType = item.getString("contentType");
			msg.content = item.getString("content");
			msg.sendTime = item.getString("sendTime");
			msg.unreadCount = item.getInt("unreadCount");
			// highlight follows the unread count: 3 unread gives "1", and 0 gives "0".
			msg.highlight = msg.unreadCount > 0 ? "1" : "0";
			return msg;
		});
	}

	/**
	 * 与某人的会话 (the server marks the incoming messages read)
	 */
	public static List getMessages(String otherId) {
		return getList("api/apimessage/getmessages?userid=" + UserSession.userId + "&otherid=" + otherId, item -> {
			ChatMessage msg = new ChatMessage();
			// A message is incoming when someone other than the current user sent it. The server's
			// read flag is kept only for incoming messages; the user's own messages always get
			// readFlag "0".
			boolean incoming = !item.getString("fromID").equals(UserSession.userId);
			msg.direction = incoming ? "1" : "0";
			msg.readFlag = incoming ? item.getString("read") : "0";
			msg.msgType = item.getString("msgType");
			msg.text = item.getString("text");
			msg.seconds = item.getString("seconds");
			msg.imagePath = item.getString("imagePath");
			msg.sendTime = item.getString("sendTime");
			msg.avatarPath = item.getString("imageURL");
			return msg;
		});
	}

	/** 发送文字消息 */
	public static boolean sendMessage(String toId, String text) {
		return post("api/apimessage/sendmessage", "fromID", UserSession.userId, "toID", toId, "text", text);
	}

	/**
	 * 我的通知 (received or sent), with the sender's read/unread counts
	 */
	public static List getNotices() {
		return getList("api/apimessage/getnotices?userid=" + UserSession.userId, item -> {
			MessageNotice notice = new MessageNotice();
			notice.id = item.getString("ID");
			notice.content = item.getString("content");
			notice.title = item.getString("title");
			notice.imageUrl = item.getString("imageURL");
			notice.readCount = item.getString("readCount");
			notice.replyCount = item.getString("replyCount");
			notice.unreadCount = item.getString("unreadCount");
			notice.isRead = item.getString("isRead");
			notice.type = item.getString("type");
			notice.sendTime = item.getString("sendTime");
			notice.sender = new ContactInfo();
			notice.sender.userId = item.getString("senderID");
			notice.sender.name = item.getString("senderName");
			notice.sender.imageUrl = item.getString("senderImageURL");
			return notice;
		});
	}

	/**
	 * 通知的回复 (fetching them marks the notice read for the user)
	 */
	public static List getNoticeReplies(String noticeId) {
		return getList("api/apimessage/getnoticereplies?userid=" + UserSession.userId + "&noticeid=" + noticeId, item -> {
			SignInInfo reply = new SignInInfo();
			// Replies are carried in SignInInfo: signCode holds the reply ID, signRemark its text,
			// signTime its time, and signLocation the replying user.
			reply.signCode = item.getString("ID");
			reply.signRemark = item.getString("content");
			reply.signTime = item.getString("sendTime");
			reply.signLocation = new ContactInfo();
			reply.signLocation.userId = item.getString("userID");
			reply.signLocation.name = item.getString("name");
			reply.signLocation.imageUrl = item.getString("imageURL");
			return reply;
		});
	}

	/**
	 * 已读("1")/未读("0")的人员
	 */
	public static List getNoticeReaders(String noticeId, String isRead) {
		// Unlike the other lists, this query carries no user id; isRead alone selects which
		// readers come back.
		return getList("api/apimessage/getnoticereaders?noticeid=" + noticeId + "&isread=" + isRead, item -> {
			ContactInfo user = new ContactInfo();
			user.userId = item.getString("ID");
			user.name = item.getString("name");
			user.imageUrl = item.getString("imageURL");
			return user;
		});
	}

	/** 回复通知 (toUserId: whom the reply answers; replyTime: the time of the reply answered, or "") */
	public static boolean replyNotice(String noticeId, String toUserId, String replyTime, String content) {
		// replyTime is sent as given, so "" sends an empty field rather than leaving it out.
		return post("api/apimessage/replynotice", "noticeID", noticeId, "userID", UserSession.userId, "toUserID", toUserId,
				"replyTime", replyTime, "content", content);
	}
}
