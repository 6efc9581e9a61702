/*
 * A mutable holder shared by two server responses and the chat screen. Letter fields and message
 * fields live in one class, so an instance fills only the set its source uses and leaves the rest
 * null. msgType defaults to false, so a bean the screen has not marked is shown by
 * ChatListViewAdapter with the user's own right-side layout.
 */
package com.drasato.ucan.adapter.entity.mychat;

/**
 * 信件与信件里的一条消息. listLetter 的 records[i] 是一封信件(id, userSelf 我, userTo 对方,
 * status "0" 有对方未读的消息/"1" 已读); readLetter 的 records[i] 是一条消息(fromUserId, message,
 * createTime 秒数). msgType、nickName、avatarUrlSmall 由聊天界面填写: msgType true 为对方发来的.
 */
public class ChatMsgBean {

	private String id;
	private String userSelf;
	private String userTo;
	private String status;
	private String fromUserId;
	private String message;
	/**
	 * Kept as raw text, and ChatListViewAdapter shows this string unchanged, so any conversion
	 * from seconds to a readable time must happen before it is set.
	 */
	private String createTime;
	private boolean msgType;
	private String nickName;
	private String avatarUrlSmall;

	public ChatMsgBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserSelf() {
		return userSelf;
	}

	public void setUserSelf(String userSelf) {
		this.userSelf = userSelf;
	}

	public String getUserTo() {
		return userTo;
	}

	public void setUserTo(String userTo) {
		this.userTo = userTo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarUrlSmall() {
		return avatarUrlSmall;
	}

	public void setAvatarUrlSmall(String avatarUrlSmall) {
		this.avatarUrlSmall = avatarUrlSmall;
	}
}
