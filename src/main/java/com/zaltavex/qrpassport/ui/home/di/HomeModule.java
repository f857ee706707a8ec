/*
 * Builds the home screen's LogRepository and HomeController by calling their constructors, passing
 * every argument through unchanged. LoggingRepositoryFactory and ControllerFactory call these
 * methods and reject a null return.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.home.HomeController;

public final class HomeModule {

    public LogRepository provideLoggingRepository(Credentials credentials, SettingsStore settings,
                                                         LogDao logDao, LogDatabase db) {
        return new LogRepository(credentials, settings, logDao, db);
    }

    /**
     * Takes an existing LogRepository rather than building one, so whoever calls this decides
     * which repository the controller uses.
     */
    public HomeController provideHomeController(SettingsStore settings,
                                                       LogRepository loggingRepository,
                                                       Credentials credentials) {

        return new HomeController(settings, loggingRepository, credentials);
    }

}
