/*
 * Copies the id given to onItemSelected into slot 0 of a caller-supplied array so the caller can
 * read it afterwards; onStart and onEnd do nothing.
 */
package mobi.quarador.music.download;

import mobi.quarador.music.c.callback.IdCallback;

final class NotzzIdCallback implements IdCallback {
    final long[] selectedId;
    final DynamoDbManager manager;

    NotzzIdCallback(DynamoDbManager dynamodbmanager, long[] al) {
        super();
        manager = dynamodbmanager;
        selectedId = al;
    }

    @Override
	public final void onEnd() {}

    @Override
	public final void onItemSelected(long l) {
        // Each call overwrites the slot, so only the last id is kept.
        selectedId[0] = l;
    }

    @Override
	public final void onStart() {
    }
}
