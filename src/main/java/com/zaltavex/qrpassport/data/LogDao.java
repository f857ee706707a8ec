package com.zaltavex.qrpassport.data;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

/**
 * DAO for the activity and audit logs.
 */
public interface LogDao {

    // Activity

    DataSource.Factory<Integer, ActivityEntry> getActivitiesFactory();

    /**
     * Results arrive through LiveData observers rather than as a direct return value.
     */
    LiveData<List<ActivityEntry>> observeActivities(long since);

    /**
     * Takes a whole list, unlike deleteActivity, which takes a single entry.
     */
    void deleteActivities(List<ActivityEntry> activities);

    void insertActivity(ActivityEntry activity);

    void deleteActivity(ActivityEntry activity);

    // Audit

    DataSource.Factory<Integer, Audit> getAuditsFactory();

    void insertAudit(Audit audit);

}
