/*
 * Relays the outcome of the user-account load into its owner's TaskCompletionSource: success logs
 * the finish time and sets the result string, and failure sets a RuntimeException error.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.standard.util.StatusCallback;

final class UserAccountCallback implements StatusCallback {
  final UserAccountInitTask owner;

  UserAccountCallback(UserAccountInitTask task) {
    this.owner = task;
  }

  @Override public final void onSuccess(String result) {
    owner.application.logInitTime(SysApplication.TAG, "getUserAccountAsync - onFinish");
    owner.task.setResult(result);
  }

  @Override public final void onFailure() {
    owner.task.setError(new RuntimeException("getUserAccountAsync - onError"));
  }
}
