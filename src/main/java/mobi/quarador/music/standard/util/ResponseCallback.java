/*
 * Turns the purchase server's reply into ConsumeTask's shared success flag: the reply counts as
 * success when the second field from parseBracketed is non-empty.
 */
package mobi.quarador.music.standard.util;

final class ResponseCallback implements ResultCallback
{
    final ConsumeTask task;
    final boolean[] success;

    ResponseCallback(ConsumeTask task, boolean[] success)
    {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void onResult(String response)
    {
        String[] array = ServerClient.parseBracketed(response);
        success[0] = !array[1].isEmpty();
    }
}
