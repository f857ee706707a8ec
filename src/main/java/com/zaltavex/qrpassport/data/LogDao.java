package com.zaltavex.qrpassport.data;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

/**
 * DAO for the activity and audit logs.
 */
public interface LogDao {

    // Activity

    DataSource.Factory<Integer, Activity2> getActivitiesFactory();

    /**
     * Results arrive through LiveData observers rather than as a direct return value.
     */
    LiveData<List<Activity2>> observeActivities(long since);

    /**
     * Takes a whole list, unlike deleteActivity, which takes a single entry.
     */
    void deleteActivities(List<Activity2> activities);

    void insertActivity(Activity2 activity);

    void deleteActivity(Activity2 activity);

    // Audit

    DataSource.Factory<Integer, Audit> getAuditsFactory();

    void insertAudit(Audit audit);

}
