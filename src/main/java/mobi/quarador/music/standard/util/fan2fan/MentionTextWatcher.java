/*
 * Watches a comment EditText while a mention is typed. It keeps the text to at most eight lines,
 * closes any open search popup and may start a MentionSearchTask for the text after the last "@".
 * The cursor is read before and after each change, and afterTextChanged passes both positions to
 * shiftMentions so stored mentions move with the edit.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.quarador.music.standard.util.LineCounter;

final class MentionTextWatcher implements TextWatcher {
	final Activity activity;
	final EditText editText;
	int startPos;
	int endPos;
	final F2FUtil util;

	MentionTextWatcher(F2FUtil util, EditText editText, Activity activity) {
		this.util = util;
		this.editText = editText;
		this.activity = activity;
	}

	@Override public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		// The cursor position before the edit; afterTextChanged pairs it with endPos.
		startPos = editText.getSelectionStart();
	}

	@Override public final void onTextChanged(
			final CharSequence s,
			final int start,
			final int before,
			final int count) {
		new StringBuilder().append("onTextChanged - CharSequence = ").append(s);

        // More than seven separators means a ninth line. If the inserted text is itself a line
        // separator it is removed; otherwise everything from the position indexOfEighthLine
        // returns to the end is deleted.
        if (LineCounter.countLineSeparators(s) > 7) {
            int pos = LineCounter.indexOfEighthLine(s.toString());
            if (pos != -1) {
                String temp = s.subSequence(start, start + count).toString();
                String lineFeed = System.getProperty("line.separator");
                if (temp.equals(lineFeed)) {
                    editText.getText().delete(start, start + count);
                } else {
                    editText.getText().delete(pos, s.length());
                }
            }
        }

		if (MentionSearchTask.popupWindow != null) {
			MentionSearchTask.popupWindow.dismiss();
		}

		endPos = editText.getSelectionStart();
		final String str = s.toString();
		final int atPtr = str.lastIndexOf("@");
		new StringBuilder().append("stopQueryFlag = ").append(F2FUtil.enabled);

		// For "hi @jo" atPtr is 3 and "jo" is searched; a lone space after the "@" skips the
		// search.
		if (-1 != atPtr && !" ".equals(str.substring(atPtr + 1, str.length()))) {
			// The last search time is kept as a Long under the "queryAWSTime" key; when it is
			// missing, 0 lets the first search run.
			final Long time = util.nameToIdMap.get("queryAWSTime") == null ? 0 : (Long) util.nameToIdMap
					.get("queryAWSTime");
			// Needs at least one character after "@", F2FUtil.enabled off, and over 1000 ms since
			// the last search; cancelSearch runs first so only the newest task stays.
			if (str.substring(atPtr).length() >= 2 && !F2FUtil.enabled && System.currentTimeMillis() - time > 1000L) {
                util.cancelSearch();
				util.searchTask = new MentionSearchTask(activity, editText, atPtr, startPos)
						.execute(str.substring(atPtr + 1, str.length()));
				util.nameToIdMap.put("queryAWSTime", System.currentTimeMillis());
			}
		}

		// Reset after each change, so the enabled suppression lasts one text change.
		F2FUtil.enabled = false;
	}

	@Override public final void afterTextChanged(final Editable s) {
		final String str = s.toString();
		util.shiftMentions(startPos, endPos);

		// Clearing the text cancels any running search.
		if (TextUtils.isEmpty(str)) {
			util.cancelSearch();
		}

		if (MentionSearchTask.popupWindow != null) {
			MentionSearchTask.popupWindow.dismiss();
		}
	}
}
