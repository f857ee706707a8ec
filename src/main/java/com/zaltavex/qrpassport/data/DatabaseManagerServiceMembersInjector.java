/*
 * Dagger members injector that fills DatabaseManagerService.repo from a LogRepository provider.
 * injectMembers calls get() on the provider each time and hands the result to the static
 * injectRepo, which writes the field directly.
 */
package com.zaltavex.qrpassport.data;

import com.zaltavex.qrpassport.repository.LogRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DatabaseManagerServiceMembersInjector implements MembersInjector<DatabaseManagerService> {
   private final Provider<LogRepository> repoProvider;

   public DatabaseManagerServiceMembersInjector(Provider<LogRepository> repoProvider) {
      this.repoProvider = repoProvider;
   }

   public static void injectRepo(DatabaseManagerService instance, LogRepository repo) {
      instance.repo = repo;
   }

   @Override
   public void injectMembers(DatabaseManagerService instance) {
      injectRepo(instance, repoProvider.get());
   }
}
