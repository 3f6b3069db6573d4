/*
 * Lets the user drill down an organization tree to pick one for attendance statistics, then opens
 * ClassAttenControlStuActivity with its name and id. orgPath is a stack of the chosen StudentInfo
 * levels, and currentOrgId and currentOrgName describe its top entry. queryOrgs fetches and stores
 * the children of the current level, then reads that level back from local storage into orgs,
 * while currentOrgList reads the same level without fetching. The background runnables run on a
 * four-thread executor created in initViews and shut down in onDestroy.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.ContactListAdapter;
import app.api.AddressBookApi;
import app.api.ProblemApi;
import app.db.AddressBookStore;
import app.db.SchoolDataCache;
import app.model.AddressInfo;
import app.model.CourseCodes;
import app.model.StudentInfo;

import utility.DialogUtils;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class ClassSignControlOrgActivity extends BaseActivity implements OnPullDownListener{

	private Button returnButton;
	TextView headInfoText;
	ListView orgList;
	//Organization
	ContactListAdapter orgAdapter;
	
	//thread handling
	private ExecutorService executor;
	private static int POOL_SIZE = 4;
	
	Handler loadHandler;
	PullDownListView pullDownList;
	
	ProgressDialog loadingDialog;
	
	List shownOrgs = new ArrayList();
	List orgs;  
	
	/**
	 * The last element is the deepest chosen level; an empty path means the root.
	 */
	List orgPath = new ArrayList();
	
	String currentOrgName;
	String currentOrgId;
	
	int depth = 0;
	
	final void loadOrgs(){
		loadHandler = new OrgLoadHandler(this);
		//show progress bar
		loadingDialog = DialogUtils.showProgressDialog(ClassSignControlOrgActivity.this, "请稍后", "正在导入数据，请稍候...");
		executor.submit(new OrgLoadRunnable(this));
	}
	
	/**
	 * This reuses the handler created by loadOrgs, so loadOrgs must run first. Below the root, the
	 * header drops the first character of currentOrgName, which must be non-null there.
	 */
	final void refreshOrgs(){
		if (orgPath.size() == 0){
	     headInfoText.setText("选择统计组织");
		}else{
			 headInfoText.setText(currentOrgName.substring(1));
		}

		executor.submit(new OrgLoadRunnable(this));
	}
	
	/**
	 * The locals shadow the fields and take the top entry, which is then popped. With path [A, B],
	 * B's id and name are sent, the path becomes [A], and the fields switch to A. When the pop
	 * empties the path, the fields keep their old values. orgPath must not be empty on entry.
	 */
	final void openStudents(){
		String currentOrgId = ((StudentInfo)orgPath.get(orgPath.size()-1)).id;
		String currentOrgName = ((StudentInfo)orgPath.get(orgPath.size()-1)).name;
		//step back
		orgPath.remove(orgPath.size()-1);
		//retrieve current
		if (orgPath.size() > 0){
			this.currentOrgId = ((StudentInfo)orgPath.get(orgPath.size()-1)).id;
			this.currentOrgName = ((StudentInfo)orgPath.get(orgPath.size()-1)).name;
		}
		//jump to the detail view
		Intent msgIntent = new Intent();
		msgIntent.setClass(ClassSignControlOrgActivity.this, ClassAttenControlStuActivity.class);
		String orgName;
		// The name sent is blank for a name of length 0 or 1; otherwise it drops the first
		// character.
		if (currentOrgName.length() > 1){
			orgName = currentOrgName.substring(1);
		}else orgName = "";
		msgIntent.putExtra("orgName", orgName);
		msgIntent.putExtra("orgId", currentOrgId);
		startActivity(msgIntent);
		
	}
	
	final void queryOrgs(){
		// The root level is requested with parent id "0".
		String parentOrgId = "0";
		if (orgPath.size() > 0){
			parentOrgId = currentOrgId;
		}
		List fetched = AddressBookApi.getAddressBook(parentOrgId);
		// A null fetch saves nothing and sets orgs to null, even if stored entries exist.
		if (fetched != null){
			AddressBookStore.saveOrgs(getApplicationContext(), fetched, parentOrgId);	
			if (orgPath.size() == 0){
				// The root level is looked up by a model id. If the model item is not stored, the
				// models are fetched, saved and looked up again. If it is still missing, "-1" is
				// used.
				AddressInfo modelItem = SchoolDataCache.loadModelItem(getApplicationContext(), CourseCodes.xgCode);
				if (modelItem == null){
					List modelItems = ProblemApi.getModels();
					if (modelItems != null){
						SchoolDataCache.saveModelItems(getApplicationContext(), modelItems);
					}
					//try load again
					modelItem = SchoolDataCache.loadModelItem(getApplicationContext(), CourseCodes.xgCode);
				}
				String modelId = "-1";
				if (modelItem != null) modelId = modelItem.addressLine;
				orgs = AddressBookStore.loadRootOrgs(getApplicationContext(), modelId);
			}else{
				orgs = AddressBookStore.listContacts(getApplicationContext(), currentOrgId, "0","1");
			}
		}else{
			orgs = null;
		}
	}
	
	final List currentOrgList(){
		//get current list
		List levelOrgs = new ArrayList();
		if (orgPath.size() == 0){
			AddressInfo modelItem = SchoolDataCache.loadModelItem(getApplicationContext(), CourseCodes.xgCode);
			String modelId = "-1";
			if (modelItem != null) modelId = modelItem.addressLine;
			levelOrgs = AddressBookStore.loadRootOrgs(getApplicationContext(), modelId);
		}else{
			levelOrgs = AddressBookStore.listContacts(getApplicationContext(), currentOrgId, "0","1");
		}
		return levelOrgs;
	}
	
	//init view
	private void initViews(){
	pullDownList = (PullDownListView)findViewById(R.id.lpContactDetail);
	pullDownList.setOnPullDownListener(this);
	pullDownList.setLoadMoreEnabled(false);
	returnButton = (Button)findViewById(R.id.btnContactDetailReturn);
	headInfoText = (TextView)findViewById(R.id.tvContactDetailHeadInfo);
	orgList = (ListView)findViewById(R.id.lvContactDetail);
	//initialize the thread pool
	executor = Executors.newFixedThreadPool(POOL_SIZE);
	headInfoText.setText("选择统计组织");

	}

	
	@Override
	public void onRefresh() {
		OrgLoadTask task = new OrgLoadTask(this);
		task.execute();
	}
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.contact_detail);
		//initialize views
		initViews();
		// The path is emptied before the first load, so loading starts at the root.
		orgPath.clear();
		//load orgs
		loadOrgs();
	
		//returnButton
		returnButton.setOnClickListener(new OrgBackClickListener(this));
		orgList.setOnItemClickListener(new OrgItemClickListener(this));
    }
	
	@Override 
    public void onDestroy(){ 
		super.onDestroy(); 
		executor.shutdown();
	}

}
