package app.adapter;

import android.view.View;

import app.db.AddressBookStore;
import app.model.Problem;
import app.model.StudentInfo;

/**
 * Starts a call for a problem's contact.
 */
class ProblemClickListener implements View.OnClickListener {


	ProblemClickListener(
			ProblemListAdapter adapter,int position) {
		super();
		this.adapter=adapter;
		this.position=position;
	}


	private final int position;

	final ProblemListAdapter adapter;

	@Override
	public void onClick(final View v) {
		StudentInfo s=null;
		Problem problem=(Problem)adapter.items.get(position);
		// With no creatorName, the student is looked up locally by userId. Otherwise the
		// contact fields are used with id and type "0".
		if(problem.creatorName.length()==0)
		{
			s=AddressBookStore.findStudent(problem.userId,adapter.context);
		}
		else
		{
			s=new StudentInfo();
			s.name=problem.creatorName;
			s.phone=problem.phone;
			s.id="0";
			s.type="0";			
		}
		if(s!=null)
			adapter.startCall(s);
		else
		{
			// not stored locally: fetch the contact first
			new FetchContactTask(adapter).execute(problem.userId);
		}
	}

}
