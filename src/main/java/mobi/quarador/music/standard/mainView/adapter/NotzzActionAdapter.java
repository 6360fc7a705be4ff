/*
 * Binds a list of notification actions to RecyclerView rows, each an ActionHolder inflated from
 * notzz_action_item. For every row, onBindViewHolder first works out the source user's name,
 * avatar, star count and sub icon. It then overrides these for the signed-in user, for artist
 * actions and for deep-link actions. Next it builds an event sentence from the action type and
 * fills the holder's HTML template with the name, the event and the relative time. The list is
 * kept as passed, not copied. selectedPosition, which holders read through their adapter field,
 * marks the one row whose super-star options are expanded.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.DeepLinkBean;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;
import mobi.quarador.music.standard.mainView.viewHolder.ActionType;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

public final class NotzzActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<NotzzActionBean> actions;
    private Activity activity;
    public Fragment fragment;
    /**
     * -1 matches no position, so no row starts expanded.
     */
    public int selectedPosition = -1;
    public Map<Long, SuperStarBean> usersById = new HashMap<>();

    public NotzzActionAdapter(Activity paramActivity, List<NotzzActionBean> paramList, Fragment paramFragment)
    {
        activity = paramActivity;
        actions = paramList;
        fragment = paramFragment;
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // Row ids come from each action's notzz id, not from its position.
        return actions.get(paramInt).getNotzzId();
    }

    @Override
    public final int getItemCount()
    {
        return actions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // The holder receives this adapter, which is how it later reads selectedPosition.
        return new ActionHolder(this, activity.getLayoutInflater().inflate(R.layout.notzz_action_item, paramViewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        ActionHolder localActionHolder = (ActionHolder)paramViewHolder;
        NotzzActionBean localNotzzActionBean = actions.get(paramInt);
        if (localNotzzActionBean.getActionTypeId() == ActionType.DEEPLINK.code)
            ActionHolder.parseEventDetail(localNotzzActionBean);
        DeepLinkBean localDeepLinkBean = localNotzzActionBean.getDeepLinkBean();
        localActionHolder.sourceUser = localNotzzActionBean.getSourceUser();
        new StringBuilder().append(paramInt).append(" : ").append(localNotzzActionBean.toString());
        // Unread rows get a highlight colour. Read rows pass 0, which clears any background left
        // on a recycled view.
        localActionHolder.itemRow.setBackgroundResource(localNotzzActionBean.isRead() ? 0 : R.color.color_playlist_group_background);
        boolean isArtist = localNotzzActionBean.isArtist();
        if (localDeepLinkBean != null)
            isArtist = localDeepLinkBean.isExternal;
        long userId = 0L;
        String userName = "";
        SuperStarBean localSuperStarBean = localNotzzActionBean.getSourceUser();
        String userIcon;
        int starCount;
        if (localSuperStarBean != null)
        {
            userId = localSuperStarBean.userId;
            starCount = localSuperStarBean.starCount;
            String sourceName = localSuperStarBean.userName;
            userName = sourceName == null ? "" : sourceName;
            userIcon = localSuperStarBean.userIcon;
        }
        else
        {
            starCount = 0;
            // With no source user, the id stays 0 and the name empty, so the own-user branch below
            // is skipped. A bundled drawable URI serves as the avatar.
            userIcon = "drawable://2130837683";
        }
        boolean superFan = TextFormatter.isSuperFanIcon(userIcon) || SysApplication.getInstance().isSubscribedUser(userId);
        // For deep links, isOpenInApp alone decides the sub icon; otherwise the user must be a
        // super fan.
        boolean showSubIcon = localDeepLinkBean != null ? localDeepLinkBean.isOpenInApp : superFan;
        String iconUrl;
        // the signed-in user is shown with their own name and avatar
        if (userId > 0L && userId == SysApplication.userId)
        {
            String ownName = SysApplication.getInstance().getMyNickName();
            if (!TextUtils.isEmpty(ownName))
                userName = ownName;
            iconUrl = SysApplication.getInstance().getMyIcon();
            // If the user's own icon is only a bundled drawable, the source user's icon is kept
            // instead.
            if (iconUrl.startsWith("drawable"))
                iconUrl = userIcon;
        }
        else
        {
            iconUrl = userIcon;
        }
        if (isArtist)
        {
            localActionHolder.imageLoader.displayImage("drawable://2130837815", localActionHolder.fanIconView, localActionHolder.avatarOptions);
            localActionHolder.setSubIconVisible(false);
        }
        else
        {
            localActionHolder.imageLoader.displayImage(iconUrl, localActionHolder.fanIconView, localActionHolder.avatarOptions);
            localActionHolder.setSubIconVisible(showSubIcon);
        }
        // Stars appear only for non-artist rows with a positive count. Rows that are not selected
        // reset their option layout so a recycled view does not stay expanded.
        if (starCount > 0 && !isArtist)
        {
            localActionHolder.scoreTextView.setText(String.valueOf(starCount));
            localActionHolder.sourceStar.setVisibility(View.VISIBLE);
            localActionHolder.scoreTextView.setVisibility(View.VISIBLE);
            if (paramInt == localActionHolder.adapter.selectedPosition)
            {
                localActionHolder.openSuperStarOption2(localNotzzActionBean, starCount, userId, userName, paramInt);
            }
            else
            {
                BoostManager.getInstance();
                BoostManager.resetLayout(localActionHolder.superStarOptionLayout, localActionHolder.itemLayout);
            }
        }
        else
        {
            localActionHolder.sourceStar.setVisibility(View.GONE);
            localActionHolder.scoreTextView.setVisibility(View.GONE);
            BoostManager.getInstance();
            BoostManager.resetLayout(localActionHolder.superStarOptionLayout, localActionHolder.itemLayout);
        }
        // The thumbnail is swapped for a placeholder only when the feed is flagged for blur and
        // the viewer is a guest.
        boolean blur = localNotzzActionBean.isBlurFeed() && SysApplication.getInstance().isGuestUser();
        localActionHolder.imageLoader.displayImage(blur ? "drawable://2130837940" : localNotzzActionBean.getThumbnail(), localActionHolder.notzzImageView, localActionHolder.plainOptions);
        TextView eventTextView = localActionHolder.eventTextView;
        String eventText = "";
        String artistName = localActionHolder.context.getString(R.string.notzz_name);
        // One particular value of the notzz_name string is shown under a different display name.
        if ("Alex Sample".equals(artistName))
            artistName = "Sample's Family";
        // The type id is used as an index into the enum's declaration order. An id outside that
        // range throws ArrayIndexOutOfBoundsException.
        switch (ActionType.values()[localNotzzActionBean.getActionTypeId()])
        {
        case REPLY:
            eventText = "replied to you";
            break;
        case BOOST:
            // A boost count of 3 gives "boosted you ★+3".
            eventText = "boosted you \u2605+" + localNotzzActionBean.getBoostCount();
            break;
        case MENTION:
            eventText = "mentioned you in a post";
            break;
        case TOPIC:
            eventText = "replied your topic";
            break;
        case SERVER:
            // The server text may contain a ${artist} placeholder. For example, "${artist} posted"
            // becomes "<artist name> posted" before Unicode escapes are unescaped.
            eventText = TextFormatter.unescapeUnicode(localNotzzActionBean.getDetail().replace("${artist}", artistName));
            break;
        case DEEPLINK:
        {
            DeepLinkBean deepLink = localNotzzActionBean.getDeepLinkBean();
            if (deepLink != null)
                eventText = F2FUtil.getInstance().renderComment("", deepLink.type, null).toString();
            break;
        }
        default:
            break;
        }
        String timeAgo = TextFormatter.formatTimeAgo(System.currentTimeMillis(), localNotzzActionBean.getCreateTime());
        SysApplication.getInstance();
        // Outside the release environment, the action id is added after an HTML line break, which
        // Html.fromHtml below renders as a new line.
        String timeText = SysApplication.isNotReleaseEnv() ? timeAgo + "<br>" + localNotzzActionBean.getId() : timeAgo;
        // The template takes three arguments in order: name, event, time. Artist actions show the
        // artist name, others the user name, decided by the action's own flag and not the
        // deep-link override.
        eventTextView.setText(Html.fromHtml(String.format(localActionHolder.htmlTemplate, !localNotzzActionBean.isArtist() ? userName : artistName, eventText, timeText)));
    }

    public final NotzzActionBean getAction(int paramInt)
    {
        // An out-of-range position throws from List.get; no check is done here.
        return actions.get(paramInt);
    }
}
