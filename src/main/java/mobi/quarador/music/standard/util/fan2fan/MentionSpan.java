/*
 * Makes an "@name" mention in the text clickable. A click logs an analytics event, resets mention
 * events and calls setMention on the shared utility with the user id and the text minus its first
 * character. It draws bold text without an underline.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MentionSpan extends ClickableSpan {
	final long userId;
	final String mentionText;
	final EditText editText;
	final F2FUtil util;

	MentionSpan(F2FUtil util, final long id, String text, final EditText editText) {
		this.util = util;
		this.userId = id;
		this.mentionText = text;
		this.editText = editText;
	}

	@Override public final void onClick(View view) {
		AmplitudeUtils.writeData("Mentioned_In_Feed_Page_Comment",
				"Click_User_Name");
        AmplitudeUtils.resetMentionEvents();
		// substring(1) drops the leading "@"; an empty mentionText would throw here.
		util.setMention(userId, mentionText.substring(1), editText, false);
	}

	@Override public final void updateDrawState(TextPaint ds) {
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false);
	}
}
