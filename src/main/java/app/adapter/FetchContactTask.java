/*
 * Runs PasswordService.fetchContact off the main thread with the first argument given to execute.
 * Back on the main thread it stores the ContactInfo through AddressBookStore, then reads the
 * student back by userId and passes it to the adapter's startCall.
 */
package app.adapter;

import android.os.AsyncTask;

import app.api.PasswordService;
import app.db.AddressBookStore;
import app.model.ContactInfo;
import app.model.StudentInfo;

/**
 * Fetches the contact for a student code in the background, saves it, and then calls the student
 * found under its userId.
 */
class FetchContactTask extends AsyncTask<String,String,ContactInfo>{

	FetchContactTask(ProblemListAdapter adapter)
	{
		this.adapter=adapter;
	}

	@Override
	protected ContactInfo doInBackground(String... params) {
		// execute must receive at least one string; any further strings are ignored.
		return PasswordService.fetchContact(params[0]);
	}


	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		super.onPostExecute(result);
		// A null result does nothing. startCall also ignores a student that is not found.
		if(result!=null)//success
		{
			AddressBookStore.saveContact(adapter.context, result);
			StudentInfo s=AddressBookStore.findStudent(result.userId,adapter.context);
			adapter.startCall(s);			
		}
	}


	final ProblemListAdapter adapter;

}
