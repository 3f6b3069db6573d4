/*
 * Refetches the address book for the id passed to execute, stores it and rereads the student list,
 * then starts a ClassAttenStuUpdateTask with 0.
 */
package com.talranix.polus;

import android.os.AsyncTask;

import app.api.AddressBookApi;
import app.db.AddressBookStore;

import java.util.List;

class ClassAttenStuFetchTask extends AsyncTask<String, String, List> {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuFetchTask(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... params) {
        return AddressBookApi.getAddressBook(params[0]);
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(List result) {
        super.onPostExecute(result);
        // A null result changes nothing and starts no update, so the pull-down list is not marked
        // complete by this task.
        if (result != null) {
            AddressBookStore.saveOrgs(activity.getApplicationContext(), result, activity.orgId);
            activity.students = AddressBookStore.listContacts(activity.getApplicationContext(), activity.orgId, "0", "3");
            new ClassAttenStuUpdateTask(activity).execute(0);
        }
    }
}
