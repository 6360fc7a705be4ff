/*
 * Starts the user-account load and reports completion through a bolts TaskCompletionSource, not
 * through its return value. call() asks the UserAccount singleton for its account, then fetches
 * the user profile with an AccountIdCallback. That callback wraps a UserAccountCallback, which
 * later resolves or fails the task.
 */
package mobi.quarador.music.standard.application;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.util.StatusCallback;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.AccountIdCallback;

final class UserAccountInitTask implements Callable {

  final TaskCompletionSource task;
  final SysApplication application;

  UserAccountInitTask(SysApplication application, TaskCompletionSource task) {
    this.application = application;
    this.task = task;
  }

  @Override public final Object call() throws Exception {
    UserAccount userAccount = UserAccount.instance;
    StatusCallback callback = new UserAccountCallback(this);
    userAccount.getUserAccount();
    ServerApi.fetchUserProfile(new AccountIdCallback(userAccount, callback));

    return null;
  }
}
