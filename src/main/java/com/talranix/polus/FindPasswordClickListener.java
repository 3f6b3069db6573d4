/*
 * Drives the submit button of the two-step password recovery screen, and only when a network is
 * available. It acts on whichever form is showing. The account step validates account, name and ID
 * card, then starts the lookup; the answer step validates the answer, then starts recovery. Each
 * step creates its handler on the click thread before handing the matching runnable to a new
 * executor.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utility.NetworkUtils;

class FindPasswordClickListener implements View.OnClickListener{

	final MainFindPasswordActivity activity;

	FindPasswordClickListener(MainFindPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideKeyboard();

		if(NetworkUtils.isNetworkAvailable(activity))
		{
			if(activity.accountLayout.isShown())
			{
				activity.idCard = activity.idCardEdit.getText().toString().trim();
				activity.account = activity.accountEdit.getText().toString().trim();
				activity.name = activity.nameEdit.getText().toString().trim();

				// Fields are checked in the order account, name, ID card; the first empty one gets
				// an error and ends the click.
				if(activity.account.equals(""))
				{
					activity.showError(activity.accountEdit, "请输入账号!");
					return;
				}

				if(activity.name.equals(""))
				{
					activity.showError(activity.nameEdit, "请输入姓名!");
					return;
				}

				if(activity.idCard.equals(""))
				{
					activity.showError(activity.idCardEdit, "请输入身份证号码!");
					return;
				}

				activity.formLayout.setVisibility(View.GONE);
				activity.progressLayout.setVisibility(View.VISIBLE);
				// The handler must be assigned before the task is submitted, because the runnable
				// posts to this field.
				activity.accountLookupHandler = new AccountLookupHandler(activity);
				ExecutorService exec = Executors.newFixedThreadPool(10);
		        exec.submit(new AccountLookupRunnable(activity));
		        // Calling shutdown still lets the submitted task run, and the pool's thread ends
		        // once it finishes.
		        exec.shutdown();
			}
			else if(activity.answerLayout.isShown())
			{
				activity.answer = activity.answerEdit.getText().toString().trim();
				if(activity.answer.equals(""))
				{
					activity.showError(activity.answerEdit, "请输入安全问题答案!");
					return;
				}
				activity.answerHandler = new SecurityAnswerHandler(activity);
				ExecutorService exec = Executors.newFixedThreadPool(10);
		        exec.submit(new SecurityAnswerRunnable(activity));
		        exec.shutdown();
			}
				
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "网络未连接!", Toast.LENGTH_SHORT).show();
		}
	}

}
