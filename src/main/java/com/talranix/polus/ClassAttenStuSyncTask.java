/*
 * Fills in the student list only when it is empty: the address book is fetched for the id passed
 * to execute, stored and reread. A ClassAttenStuUpdateTask with 1 follows every time, even when
 * nothing was fetched.
 */
package com.talranix.polus;

import android.os.AsyncTask;

import app.api.AddressBookApi;
import app.db.AddressBookStore;

import java.util.List;

class ClassAttenStuSyncTask extends AsyncTask<String, String, List> {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuSyncTask(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... params) {
        List list = null;
        // A non-empty student list skips the network call, so doInBackground returns null and the
        // stored data stands.
        if (activity.students.size() == 0) {
            list = AddressBookApi.getAddressBook(params[0]);
        }
        return list;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(List result) {
        super.onPostExecute(result);
        if (result != null) {
            AddressBookStore.saveOrgs(activity.getApplicationContext(), result, activity.orgId);
            activity.students = AddressBookStore.listContacts(activity.getApplicationContext(), activity.orgId, "0", "3");
        }
        new ClassAttenStuUpdateTask(activity).execute(1);
    }
}
