/*
 * Tags a history item with its kind (1 for a reward map, 2 for a NotzzActionBean) and a
 * millisecond time, so mixed items can be sorted together.
 */
package mobi.quarador.music.standard.subview;

final class HistoryEntry {
	final FragmentTab tab;
	
	int type;
	Object payload;
	long time;

	HistoryEntry(FragmentTab fragment, int entryType, Object payload, long time) {
		tab = fragment;
		
		type = entryType;
		this.payload = payload;
		this.time = time;
	}
}
