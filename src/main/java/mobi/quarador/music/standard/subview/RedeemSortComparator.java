/*
 * Orders HistoryEntry objects newest first by their time field.
 */
package mobi.quarador.music.standard.subview;

import java.util.Comparator;

final class RedeemSortComparator implements Comparator {	
	final RedeemAdapter adapter;
	final FragmentTab tab;

	@Override
	public int compare(Object lhs, Object rhs) {
		HistoryEntry e1 = (HistoryEntry)lhs;
    	HistoryEntry e2 = (HistoryEntry)rhs;
    	long t1 = e1.time, t2 = e2.time;
    	// Comparing times 5000 and 3000 returns -1, so the 5000 entry comes first; equal times
    	// return 0.
    	return t1 > t2 ? -1 : t1 < t2 ? 1 : 0;

	}

	RedeemSortComparator(RedeemAdapter adapter, FragmentTab tab) {
		this.adapter = adapter;
		this.tab = tab;
	}
}
