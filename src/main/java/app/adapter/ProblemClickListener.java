package app.adapter;

import android.view.View;

import app.db.AttendanceStore;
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
		// With no contactName, the student is looked up locally by studentCode. Otherwise the
		// contact fields are used with userId and userType "0".
		if(problem.contactName.length()==0)
		{
			s=AttendanceStore.findStudent(problem.studentCode,adapter.context);
		}
		else
		{
			s=new StudentInfo();
			s.name=problem.contactName;
			s.phone=problem.contactPhone;
			s.userId="0";
			s.userType="0";			
		}
		if(s!=null)
			adapter.startCall(s);
		else
		{
			// not stored locally: fetch the contact first
			new LoadProblemTask(adapter).execute(problem.studentCode);
		}
	}

}
