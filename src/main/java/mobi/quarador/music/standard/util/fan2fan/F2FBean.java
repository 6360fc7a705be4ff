/*
 * Maps one item of the DynamoDB table "notzz_user" for the AWS DynamoDB mapper. The item is keyed
 * by a notzztrigger hash key and a user_id range key and carries profile fields such as icon URL,
 * nick name and login details. Annotations sit on the getters, and the mapper fills the fields
 * through the matching setters. Instances sort by nick name, with beans that have no nick name
 * placed last.
 */
package mobi.quarador.music.standard.util.fan2fan;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "notzz_user")
public class F2FBean implements Comparable<F2FBean> {
    /**
     * Hash key; together with user_id it identifies one item in the table.
     */
    private String notzztrigger;
    private long user_id;
    private String user_icon;
    private String nick_name;
    private String nick_name_filter;
    private String social_id;
    private String login_type;
    private int account_type;

    /**
     * The DynamoDB mapper needs a public no-argument constructor to create beans when it loads
     * items.
     */
    public F2FBean() {

    }

    /**
     * Sets only the hash key; user_id stays 0, account_type stays 0 and every other field stays
     * null.
     */
    public F2FBean(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    @DynamoDBAttribute(attributeName = "login_type")
    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    @DynamoDBAttribute(attributeName = "nick_name")
    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    @DynamoDBHashKey(attributeName = "notzztrigger")
    public String getNotzztrigger() {
        return notzztrigger;
    }

    public void setNotzztrigger(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    @DynamoDBAttribute(attributeName = "user_icon")
    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    /**
     * Range key; a primitive long, so an unset value reads as 0 rather than null.
     */
    @DynamoDBRangeKey(attributeName = "user_id")
    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @DynamoDBAttribute(attributeName = "nick_name_filter")
    public String getNick_name_filter() {
        return nick_name_filter;
    }

    public void setNick_name_filter(String nick_name_filter) {
        this.nick_name_filter = nick_name_filter;
    }

    @DynamoDBAttribute(attributeName = "social_id")
    public String getSocial_id() {
        return social_id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    @DynamoDBAttribute(attributeName = "account_type")
    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * Orders by nick name; beans without a nick name sort after those with one.
     */
    @Override
    public int compareTo(F2FBean another) {
        if (another.getNick_name() != null) {
            // A bean without a nick name sorts after one that has it.
            if (getNick_name() == null) {
                return 1;
            }
            // String.compareTo is case-sensitive and compares by character code, so "Zed" sorts
            // before "amy".
            return getNick_name().compareTo(another.getNick_name());
        }
        // The other bean has no nick name, so this one comes first unless it also lacks one. Two
        // unnamed beans, or two with the same nick name, compare as 0, and a sorted set would keep
        // only one of them.
        return getNick_name() == null ? 0 : -1;
    }

    /**
     * Prints all eight fields; null strings appear as 'null' inside the quotes.
     */
    @Override public String toString() {
        return "F2FBean{" +
                "user_id=" + user_id +
                ", user_icon='" + user_icon + '\'' +
                ", notzztrigger='" + notzztrigger + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", login_type='" + login_type + '\'' +
                ", nick_name_filter='" + nick_name_filter + '\'' +
                ", account_type=" + account_type +
                ", social_id='" + social_id + '\'' +
                '}';
    }
}
