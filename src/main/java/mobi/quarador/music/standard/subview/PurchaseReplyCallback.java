/*
 * Parses the purchase-history reply as a JSON list, stores it in the tab's purchaseHistory and
 * marks the task parsed. On malformed JSON it only logs, so parsed stays false and onPostExecute
 * shows nothing.
 */
package mobi.quarador.music.standard.subview;

import android.util.Log;

import java.util.List;

import mobi.quarador.music.standard.util.ResultCallback;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class PurchaseReplyCallback implements ResultCallback {
	final LoadHistoryTask task;

	PurchaseReplyCallback(LoadHistoryTask loadHistoryTask) {
		this.task = loadHistoryTask;
	}

	@Override
	public final void onResult(String s) {
		JSONParser parser = new JSONParser();
		try {
			// The cast needs a top-level JSON array; parsed is set only after the assignment
			// succeeds.
			task.tab.purchaseHistory = (List)parser.parse(s);
			task.parsed = true;
		} catch(ParseException parseexception) {
			Log.e(FragmentTab.tag, (new StringBuilder()).append("ParseException: ").append(parseexception).toString());
		}
	
	}
}
