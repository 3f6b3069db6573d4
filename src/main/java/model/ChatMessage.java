/*
 * Plain holder of one chat message; every field is a string that starts as "" rather than null.
 */
package model;

/**
 * One message of a conversation. direction "1" incoming, "0" outgoing; msgType "1" voice (text is
 * the recording's path), "2" picture, other text; readFlag: incoming "0" unread, "1" read;
 * outgoing "0" sent, "1" sending, "2" failed.
 */
public class ChatMessage {
	public String direction = "";
	public String sendTime = "";
	public String msgType = "";
	public String readFlag = "";
	public String text = "";
	public String imagePath = "";
	public String avatarPath = "";
	public String seconds = "";
}
