/*
 * Prepares a reply when a reply icon is tapped by storing the entry's sender id, sender name and
 * sign time in static fields of MessageNoticeDetailActivity.
 */
package app.adapter;

import android.view.View;

import com.talranix.polus.MessageNoticeDetailActivity;

import app.model.SignInInfo;

class ReplyClickListener implements View.OnClickListener {


	ReplyClickListener(
			MessageNoticeReplyAdapter adapter,SignInInfo notice) {
		super();
		this.adapter=adapter;
		this.notice = notice;
	}


	/** The message record for this entry. */
	private final SignInInfo notice;


	final MessageNoticeReplyAdapter adapter;
	
	@Override
	public void onClick(final View v) {
		MessageNoticeDetailActivity.replyToUserId=notice.signLocation.userId;
		// replyTitleView must already be set on that activity, or this call throws.
		MessageNoticeDetailActivity.replyTitleView.setText("回复："+notice.signLocation.name);
		MessageNoticeDetailActivity.replyTime=notice.signTime;
		
	}

}
