/*
 * Keeps one shared list of @-mention ranges for the text being edited, and converts between that
 * text and a JSON array of segments. Each segment has a type under "t" (0 plain text, 2 mention
 * with "user_id"; renderComment also reads 1 as a newline and 3 as unstyled text) and its words
 * under "w". addMentionWatcher attaches a MentionTextWatcher to an EditText, setMention and
 * MentionSearchTask add ranges, and shiftMentions moves ranges after edits. composeComment calls
 * consumeSegment in a loop; each call matches one @token against the sorted ranges and appends
 * segments through appendSegment into the shared commentJson array. renderComment parses that
 * format back into styled text and wraps mentions in MentionSpan.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F2FUtil {
    /**
     * Set to true by setMention and by the search popup's row click handler; nothing here sets it
     * back to false.
     */
    public static boolean enabled = false;

    private static F2FUtil instance;

    /**
     * Lazily creates the shared instance, checking again under the class lock so a thread that
     * waited on the lock reuses the instance created before it.
     */
    public static F2FUtil getInstance() {
        if (instance == null) {
            synchronized (F2FUtil.class) {
                if (instance == null) {
                    instance = new F2FUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 正则表达式
     * 匹配@开头，后面是不含@、#和空白的字符
     */
    public String mentionRegex = "(@[^@#\\s]+)";

    /**
     * 存储@的对象
     */
    List<F2FUtilBean> mentions;

    /**
     * Replaced by each composeComment call and filled by consumeSegment; it is the array that call
     * returns, so a later call starts a new one.
     */
    private JSONArray commentJson;

    /**
     * Only cancelled and cleared here, through cancelSearch.
     */
    AsyncTask<String, Void, List<F2FBean>> searchTask;

    /**
     * 添加 EditText 内容监听
     *
     * @param editText
     */
    public final void addMentionWatcher(EditText editText, Activity activity) {
        // Each call adds another watcher, so calling twice on one EditText attaches two.
        MentionTextWatcher watcher = new MentionTextWatcher(F2FUtil.this, editText, activity);
        editText.addTextChangedListener(watcher);
    }

    /**
     * 用户输入@某人 监听
     *
     * @param component
     */
    final void addMention(F2FUtilBean component) {
        if (mentions == null)
            mentions = new ArrayList<F2FUtilBean>();
        mentions.add(component);
    }

    /**
     * Empties the list but keeps the list object; a null list is left as it is.
     */
    public final void clearMentions() {
        if (mentions != null) {
            mentions.clear();
        }
    }

    /**
     * 文字变化后，将位于变化起点及之后的@标签整体平移
     */
    final void shiftMentions(int changeStart, int changeEnd) {
        if (mentions != null && !mentions.isEmpty()) {
            Collections.sort(mentions);
            for (F2FUtilBean bean : mentions) {
                // Every range starting at or after changeStart moves by changeEnd - changeStart.
                // For example, with changeStart 3 and changeEnd 5, a mention at 3..7 becomes 5..9
                // and one at 0..2 stays put. A negative difference moves ranges left.
                if (changeStart <= bean.begin) {
                    int delta = changeEnd - changeStart;
                    bean.begin += delta;
                    bean.end = delta + bean.end;
                }
            }
        }
    }

    /**
     * user_id is written only when userId is not the -1 sentinel; if put throws, the segment is
     * not added.
     */
    private static void appendSegment(JSONArray arrays, int type, String content, long userId) {
        JSONObject contentJo = new JSONObject();
        try {
            contentJo.put("t", type);
            contentJo.put("w", content);
            if (userId != -1L) {
                contentJo.put("user_id", userId);
            }
            arrays.put(contentJo);
        } catch (JSONException e) {
            new StringBuilder("assembleJson JSONException = ").append(e);
        }
    }

    /**
     * 解析文本串，并拼接json格式
     * 拼接并返回之后的剩余字符串
     *
     * @param content    输入的文本串
     * @param textOffset 解析串在原串中的开始位置
     * @return
     */
    private String consumeSegment(String content, int textOffset) {
        // Handles only the first @token in content. Text before the token becomes a plain segment,
        // the token is checked against the stored ranges, and the text after it is returned for
        // the next call. With no token, the whole string becomes one plain segment and "" is
        // returned, which ends composeComment's loop.
        String left = "";
        if (mentions != null)
            //将@标签排序，从小到大
            Collections.sort(mentions);

        Pattern mentionPattern = Pattern.compile(mentionRegex);
        Matcher mentionMatcher = mentionPattern.matcher(content);
        if (mentionMatcher.find()) {
            int find_start = mentionMatcher.start();
            int find_end = mentionMatcher.end();
            //把@之前的文字解析出来
            if (find_start != 0) {
                String s = content.substring(0, find_start);
                appendSegment(commentJson, 0, s, -1L);
            }
            //从@之后，判断与已记录的@标签是否为同一区域
            String mentionContent = content.substring(find_start, find_end);
            if (mentionMatcher.group(1) != null) {
                if (mentions == null || mentions.isEmpty()) {
                    appendSegment(commentJson, 0, mentionContent, -1L);
                } else {
                    int find = 0;
                    Iterator<F2FUtilBean> iterator = mentions.iterator();
                    int location = 0;
                    while (iterator.hasNext()) {
                        F2FUtilBean bean = iterator.next();
                        // textOffset turns the match position into an offset in the full input so
                        // it can be compared with a recorded begin; only an exact start match
                        // counts.
                        if (find_start + textOffset == bean.begin) {
                            find = 1;
                            break;
                        }
                        location++;
                    }

                    if (find != 0) {
                        // location counts the beans passed before the break, so it is the index of
                        // the matching bean.
                        F2FUtilBean bean = mentions.get(location);
                        // mentions中存的@的名字
                        String mentionCompare = "@" + bean.name;
                        //在这个区域的，被删除的文字，与实际应该有@的名字长度一致
                        if (mentionContent.length() == mentionCompare.length()) {
                            //若与应该有的名字相同，则解析成@标签
                            if (mentionContent.equals(mentionCompare)) {
                                appendSegment(commentJson, 2, mentionContent, bean.id);
                            } else {
                                appendSegment(commentJson, 0, mentionContent, -1L);
                            }
                        }
                        //删除的字段是大于应该有的@字段，插入文字
                        if (mentionContent.length() > mentionCompare.length()) {
                            String mentionSnap = mentionContent.substring(0, mentionCompare.length());
                            if (mentionSnap.equals(mentionCompare)) {
                                appendSegment(commentJson, 2, mentionCompare, bean.id);
                                String leftMentionContent = mentionContent.substring(mentionCompare.length());
                                if (!TextUtils.isEmpty(leftMentionContent)) {
                                    appendSegment(commentJson, 0, leftMentionContent, -1L);
                                }
                            } else {
                                appendSegment(commentJson, 0, mentionContent, -1L);
                            }
                        }
                        //删除了一部分@标签的文字，@标签文字变少
                        if (mentionContent.length() < mentionCompare.length()) {
                            appendSegment(commentJson, 0, mentionContent, -1L);
                        }
                    } else {
                        appendSegment(commentJson, 0, mentionContent, -1L);
                    }
                }
            }
            //跳过这段文字，将后面的文字封装好返回
            left = content.substring(find_end);
        } else {
            // 接下来的文字都是文本
            appendSegment(commentJson, 0, content, -1L);
        }
        return left;
    }

    /**
     * 调用入口，调用consumeSegment
     * 拼装成json
     *
     * @param input 输入的文本
     * @return json格式
     */
    public final JSONArray composeComment(String input) {
        commentJson = new JSONArray();
        String left = input;
        try {
            // consume all segments
            while (left.length() > 0) {

                // The remainder is always a suffix of input, so lastIndexOf gives its start. For
                // example, with input "hi @Ann ok", the first pass leaves " ok", which is found at
                // 7.
                int textOffset = input.lastIndexOf(left);

                left = consumeSegment(left, textOffset);
            }
        } catch (Exception e) {
            // A runtime failure stops the loop, and the segments appended so far are still
            // returned.
            Log.e("F2FUtil", "composeComment, input: " + input + "\ne: " + e);
        }
        return commentJson;
    }

    /**
     * 点击@，将用户名加入编辑框
     *
     * @param userId      用户id
     * @param userName    要加入编辑框的字段
     * @param editText
     * @param openKeyBord
     */
    public final void setMention(long userId, String userName, EditText editText, boolean openKeyBord) {
        // Rejects non-positive ids and empty names. Spaces are then removed, so a name made only
        // of spaces also returns without any change.
        if (userId <= 0 || TextUtils.isEmpty(userName)) {
            return;
        }
        userName = userName.replace(" ", "").trim();
        int length = userName.length();
        if (length == 0) {
            return;
        }

        // Any earlier mentions are dropped; the new one becomes the only range. For "Ann" that
        // range is 0..3, while the text becomes "@Ann ".
        clearMentions();

        F2FUtilBean component = new F2FUtilBean();
        component.begin = 0;
        component.id = userId;
        component.name = userName;
        component.end = userName.length();
        addMention(component);
        if (editText != null) {
            F2FUtil.enabled = true;
            editText.setText(String.format("@%s ", userName));
            // Puts the cursor after the trailing space.
            editText.setSelection(editText.getText().length());
            if (openKeyBord) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public final void cancelSearch() {
        if (searchTask != null) {
            if (!searchTask.isCancelled()) {
                // cancel(true) lets a running doInBackground be interrupted; the field is cleared
                // whether or not the task was already cancelled.
                searchTask.cancel(true);
            }
            searchTask = null;
        }
    }

    /**
     * Returns null for empty text. color is a color resource id resolved against the application
     * context, and 0 means no color span.
     */
    private static SpannableString buildSpan(String text, boolean bold, int color) {
        SpannableString span = null;
        if (!TextUtils.isEmpty(text)) {
            span = new SpannableString(text);
            if (bold) {
                span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        0, text.length(), 0);
            }
            if (color > 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(), color)),
                        0, text.length(), 0);
            }
        }
        return span;
    }

    /**
     * 解析成功后，返回给ListView进行setText使用
     *
     * @param owner
     * @param comment
     * @param editText
     * @return
     */
    public final SpannableStringBuilder renderComment(String owner, String comment, EditText editText) {
        // A non-empty owner is prefixed in bold main_color, followed by a space. Unknown types are
        // skipped. On bad JSON the builder keeps whatever was appended before the failure.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(owner)) {
            SpannableString s = buildSpan(owner, true, R.color.main_color);
            if (s != null) {
                ssb.append(s).append(" ");
            }
        }
        try {
            JSONArray array = new JSONArray(comment);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jo = array.getJSONObject(i);
                // A missing or null "w" becomes "", which types 0, 2 and 3 then skip; type 1
                // ignores the text.
                String text = (jo.isNull("w") ? "" : jo.getString("w"));
                int type = jo.getInt("t");
                switch (type) {
                    case 0:
                        if (!TextUtils.isEmpty(text)) {
                            SpannableString s = buildSpan(text, false, R.color.secondary_color);
                            ssb.append(s);
                        }
                        break;
                    case 1:
                        ssb.append("\n");
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(text)) {
                            // optLong gives 0 when user_id is absent, so such a mention is
                            // appended as plain text without a MentionSpan.
                            long mentionUid = jo.optLong("user_id");
                            if (mentionUid > 0) {
                                SpannableString s = new SpannableString(text);
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
                                // the mention span.
                                s.setSpan(new MentionSpan(this, mentionUid, text, editText),
                                        0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(),
                                                R.color.secondary_color)),
                                        0, text.length(), 0);
                                ssb.append(s);
                            } else {
                                ssb.append(text);
                            }
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(text)) {
                            ssb.append(text);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            Log.e("F2FUtil", "JSONException e = " + e);
        } catch (Exception e) {
            Log.e("F2FUtil", "Exception e = " + e);
        }
        return ssb;
    }

    /**
     * Returns null for empty text; otherwise it builds a type 0 segment in the shape renderComment
     * reads.
     */
    public static JSONObject textJson(String text) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                json = new JSONObject().putOpt("t", 0).putOpt("w", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static JSONObject mentionJson(String username, long userId) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(username) && userId > 0) {
            try {
                if (!username.startsWith("@")) {
                    username = "@" + username;
                }
                json = new JSONObject().putOpt("t", 2).putOpt("w", username).putOpt("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    Map<String, Long> nameToIdMap = new HashMap<String, Long>();

}
