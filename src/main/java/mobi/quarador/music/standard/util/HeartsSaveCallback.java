/*
 * Saves the second bracketed part of the hearts query result under the "Hearts" key through the
 * owning task's editor, and commits it immediately.
 */
package mobi.quarador.music.standard.util;

final class HeartsSaveCallback implements ResultCallback {
    final HeartsSyncTask owner;

    HeartsSaveCallback(HeartsSyncTask heartsSaveTask) {
        owner = heartsSaveTask;
    }

    @Override
    public final void onResult(String result) {
        owner.editor.putString("Hearts", ServerClient.parseBracketed(result)[1]);
        owner.editor.commit();
    }
}
