/*
 * Feeds an expandable list with songs grouped into sections. setSongs splits the song list into
 * runs by package name and stores them in an insertion-ordered map, and the key order also fills
 * groupNames, so one group position indexes both. getGroupView and getChildView build rows from
 * that map, read per-song flags (highlighted, selected, contentType) and attach click listeners
 * that call back into the static helpers here to toggle expansion or selection. Group 0 is
 * special: it alone can show the progress bar and a working select-all button, and it takes the
 * image cached under the artistName string.
 */
package mobi.quarador.music.aggregate.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.MediaUrls;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.streaming.SpotifyManager;

public final class PlaylistAdapter
  extends BaseExpandableListAdapter
{
  /**
   * Key of the empty leading group that setSongs adds when no song title contains the artistName
   * string; a header with this title shows the artistName text and has no expand indicator.
   */
  private final String defaultGroupKey = "no_album_default";
  public Context context;
  private DisplayImageOptions imageOptions;
  private ImageLoader imageLoader;
  /**
   * Read by getGroupView: when true, group 0 shows its progress bar.
   */
  public boolean showProgress;
  List<Song> songs;
  private String currentPlaylist;
  /**
   * Scratch map used only inside setSongs and set to null at its end.
   */
  private Map<String, List<Song>> pendingGroups;
  /**
   * Maps each group title to its songs in insertion order; getChild and getChildrenCount find a
   * group by the position of its key.
   */
  private Map<String, List<Song>> childrenByGroup;
  /**
   * Holds the same keys as childrenByGroup in the same order, so getGroup(n) names the group whose
   * songs getChild(n, i) returns.
   */
  private List<String> groupNames;
  private LayoutInflater inflater;
  
  /**
   * Flips a group between expanded and collapsed on the given list.
   */
  static void handleGroupClick(ExpandablePlaylist playlist, int groupPosition)
  {
    if (playlist.isGroupExpanded(groupPosition))
    {
      playlist.collapseGroup(groupPosition);
    }
    else
    {
      playlist.expandGroup(groupPosition);
    }
  }
  
  /**
   * Select-all toggle: flips the button's selected state, copies the new state onto every non-null
   * song in the group, sets the playlistChanged flag and redraws. Example: with the button
   * unselected and a group of three songs, one of them selected, a click leaves all three
   * selected.
   */
  static void handleItemButton(PlaylistAdapter adapter, ImageButton button, int groupPosition)
  {
    button.setSelected(!button.isSelected());
    boolean buttonSelected = button.isSelected();
    int childrenCount = adapter.getChildrenCount(groupPosition);
    for (int i = 0; i < childrenCount; i++)
    {
      if (adapter.getChild(groupPosition, i) != null)
      {
        ((Song) adapter.getChild(groupPosition, i)).selected = buttonSelected;
      }
    }
    PlaylistManager.getExistingInstance().playlistChanged = true;
    adapter.notifyDataSetChanged();
  }
  
  public PlaylistAdapter(Context context, List<Song> songs)
  {
    // Images fall back to sound_cloud_icon when the URI is empty or loading fails, are cached on
    // disk but not in memory, and are downsampled by an integer factor.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.showImageForEmptyUri(R.drawable.sound_cloud_icon);
    builder.showImageOnFail(R.drawable.sound_cloud_icon);
    builder.cacheInMemory(false);
    builder.cacheOnDisk(true);
    builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    builder.considerExifParams(true);
    imageOptions =
      builder
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    imageLoader = ImageLoader.getInstance();
    this.context = context;
    
    // Must run after context is assigned, because setSongs builds the inflater and reads string
    // resources from it.
    setSongs(songs);
  }
  
  // Consecutive songs with the same package name form one group, keyed by the title of its last song.
  public final void setSongs(List<Song> songs)
  {
    try
    {
      // A null list leaves all earlier state as it was; from the constructor this means groupNames
      // stays null and getGroupCount returns 0.
      if (songs != null)
      {
        this.songs = songs;
        currentPlaylist = songs.size() > 0 ? ((Song)songs.get(0)).packageName : "";
        // The row inflater is created only here, so rows can only be built after a non-null list
        // has been set.
        inflater = LayoutInflater.from(context);
        pendingGroups = Collections.synchronizedMap(new LinkedHashMap<String, List<Song>>());
        List<Song> groupItems = new ArrayList<Song>();
        String currentPackageName = "";
        String lastGroup = "";
        boolean isOverridenGroups = false;
        for (Song song : songs)
        {
          String packageName = song.packageName;
          // Seeds the running package from the first song, so the first iteration does not close
          // an empty group.
          if (TextUtils.isEmpty(currentPackageName))
          {
            currentPackageName = packageName;
          }
          
          // A package change closes the running group under the title of the song before it. Two
          // separate runs whose last titles match share one key, so the later run is appended to
          // the earlier one's group.
          if (!packageName.equals(currentPackageName))
          {
            List<Song> previousItems = pendingGroups.put(lastGroup, groupItems);
            if (previousItems != null) groupItems.addAll(0, previousItems);
            groupItems = new ArrayList<Song>();
          }
          
          groupItems.add(song);
          
          lastGroup = song.title;
          // Any title containing the artistName string suppresses the leading default group below.
          if (song.title.contains(context.getString(R.string.artistName)))
          {
            isOverridenGroups = true;
          }
          currentPackageName = packageName;
        }
        
        // Closes the final run. The check skips an empty list, which would otherwise store an
        // empty group under the empty-string key.
        if (!songs.isEmpty())
        {
          List<Song> previousItems = pendingGroups.put(lastGroup, groupItems);
          if (previousItems != null) groupItems.addAll(0, previousItems);
        }
        
        // Example: songs A (package P, title x), B (P, y) and C (Q, z) give no_album_default→[],
        // y→[A, B] and z→[C]; if any of these titles contained the artistName string, the default
        // group would be missing and y would be group 0.
        childrenByGroup = Collections.synchronizedMap(new LinkedHashMap<String, List<Song>>());
        if (!isOverridenGroups)
        {
          childrenByGroup.put("no_album_default", new ArrayList<Song>());
        }
        
        // Copied after the default key, so that key, when present, is group 0.
        for (Map.Entry<String, List<Song>> entry : pendingGroups.entrySet())
        {
          childrenByGroup.put(entry.getKey(), entry.getValue());
        }
        
        pendingGroups = null;
        
        groupNames = new ArrayList<String>();
        groupNames.addAll(childrenByGroup.keySet());
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    // Finds the group by converting the key set to an array and indexing it, so each call costs
    // time that grows with the group count. Returns null when there are no groups or the chosen
    // group is empty, such as the default group; loops bounded by getChildrenCount never reach an
    // empty group because its count is 0.
    if (childrenByGroup.isEmpty())
    {
      return null;
    }
    
    Object groupFirst = childrenByGroup.keySet().toArray()[groupPosition];
    List<Song> children = childrenByGroup.get(groupFirst);
    
    if (children.isEmpty())
    {
      return null;
    }
    
    return children.get(childPosition);
  }
  
  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
  
  /**
   * Builds one song row, reusing a recycled view through the ChildViewHolder stored in its tag.
   */
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildViewHolder viewHolder = null;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.playlist_child, parent, false);
      
      viewHolder = new ChildViewHolder();
      
      viewHolder.selectButton = (ImageView) convertView.findViewById(R.id.child_select);
      viewHolder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.child_select_layout);
      viewHolder.icon = (ImageView) convertView.findViewById(R.id.child_icon);
      viewHolder.title = (TextView) convertView.findViewById(R.id.child_title);
      
      // Stores the holder on the view so a recycled row skips the findViewById lookups.
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ChildViewHolder) convertView.getTag();
      // Clears the previous song's icon so a recycled row does not show it while the new image
      // loads or after the icon is hidden.
      viewHolder.icon.setImageResource(0);
    }
    
    Song item = (Song) getChild(groupPosition, childPosition);
    
    viewHolder.selectButton.setVisibility(View.VISIBLE);
    // The highlighted song gets the playing cover and a bold title, and its select area has no
    // click listener, so it cannot be toggled from the row.
    if (item.highlighted)
    {
      viewHolder.selectButton.setBackgroundResource(R.drawable.cover_playlist_playing);
      viewHolder.selectLayout.setOnClickListener(null);
      viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_playing_text));
      viewHolder.title.setTypeface(SysApplication.typeface, Typeface.BOLD);
    }
    else
    {
      if (item.selected)
      {
        viewHolder.selectButton.setBackgroundResource(R.drawable.cover_playlist_radiobutton_select);
      }
      else
      {
        viewHolder.selectButton.setBackgroundResource(R.drawable.cover_playlist_radiobutton);
      }
      // Every other song toggles its selection through ToggleSelectClickListener, and the radio
      // drawable set above mirrors its selected flag.
      viewHolder.selectLayout.setOnClickListener(new ToggleSelectClickListener(this, item));
      
      viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_text));
      viewHolder.title.setTypeface(SysApplication.typeface, Typeface.NORMAL);
      
      // Songs of content type "3" get the fanboard trophy colour while SpotifyManager reports no
      // login.
      if ("3".equals(item.contentType) && !SpotifyManager.getExistingInstance().isLoggedIn())
      {
        viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_fanboard_trophy_small));
      }
    }
    
    // The select button stays visible only for songs whose packageName equals the app's own
    // package name, or for the highlighted song.
    if (!context.getPackageName().equals(item.packageName) && !item.highlighted)
    {
      viewHolder.selectButton.setVisibility(View.INVISIBLE);
    }
    String[] artinfoList = item.song.split("  ");
    String song = "";
    String composer = "";
    int len = artinfoList.length;
    if (len > 0)
    {
      song = artinfoList[0];
      if (len > 1)
      {
        composer = artinfoList[1];
      }
    }
    if (len > 1)
    {
      viewHolder.title.setSingleLine(false);
      viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }
    else
    {
      viewHolder.title.setSingleLine(true);
      viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
    String composerString = TextUtils.isEmpty(composer)? "" : "<br>"+composer;
    // Html.fromHtml turns the <br> into a line break; markup inside the song text is rendered as
    // well.
    viewHolder.title.setText(Html.fromHtml(song + composerString));
    
    if("MyMusic".equals(item.packageName))
    {
      
    }
    
    String content = item.songUri;
    boolean isSC = MediaUrls.isSoundcloudUrl(content);
    boolean isRadio = "2".equals(item.contentType);
    boolean isSpotify = MediaUrls.isSpotifyTrack(content);
    // Icon choice is checked in this order: a SoundCloud URL, then content type "2", then a
    // Spotify track. Anything else hides the icon entirely, so the title takes its space.
    if (isSC)
    {
      String iconUrl = item.id;
      // For SoundCloud songs the id field serves as the image URL; a null id or the literal string
      // "null" falls back to a fixed drawable URI.
      if (iconUrl != null && !"null".equals(iconUrl))
      {
        loadImage(iconUrl, viewHolder.icon);
      }
      else
      {
        loadImage("drawable://2130837917", viewHolder.icon);
      }
      viewHolder.icon.setVisibility(View.VISIBLE);
    }
    else if (isRadio)
    {
      imageLoader.displayImage("drawable://2130837790", viewHolder.icon, imageOptions);
      viewHolder.icon.setVisibility(View.VISIBLE);
    }
    else if (isSpotify)
    {
      imageLoader.displayImage("drawable://2130837921", viewHolder.icon, imageOptions);
      viewHolder.icon.setVisibility(View.VISIBLE);
    }
    else
    {
      viewHolder.icon.setVisibility(View.GONE);
    }
    
    return convertView;
  }

  /**
   * Loads like the radio and Spotify branches, but attaches a SoundCloudImageListener to the load.
   */
  private void loadImage(String iconUrl, ImageView imageView)
  {
    DisplayImageOptions imageOptions = this.imageOptions;
    imageLoader.displayImage(iconUrl, imageView, imageOptions, new SoundCloudImageListener(this));
  }
  
  @Override
  public final int getChildrenCount(int groupPosition)
  {
    // Checks for null because the map stays null until setSongs receives a non-null list.
    if (childrenByGroup == null || childrenByGroup.isEmpty())
    {
      return 0;
    }
    
    Object groupFirst = childrenByGroup.keySet().toArray()[groupPosition];
    List<Song> children = childrenByGroup.get(groupFirst);
    return children.size();
  }

  @Override
  public final Object getGroup(int groupPosition)
  {
    // Returns the raw key, such as no_album_default; getGroupView maps it to the text shown.
    return groupNames.get(groupPosition);
  }
  
  @Override
  public final int getGroupCount()
  {
    if (groupNames == null)
    {
      return 0;
    }
    
    return groupNames.size();
  }

  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public static void showSyncDialog(Context ctx)
  {
    ServerContentSync serverContentSync = ServerContentSync.peekInstance();
    // The dialog appears only while ServerContentSync is not in manual sync; otherwise nothing is
    // shown.
    if (!serverContentSync.isManualSync())
    {
      AlertDialog.Builder appdialog = new AlertDialog.Builder(ctx);
      LayoutInflater inflater = LayoutInflater.from(ctx);
      final View dialogView = inflater.inflate(R.layout.playlist_sync_dialog, null);
      appdialog.setView(dialogView);
      
      ImageView syncIcon = (ImageView) dialogView.findViewById(R.id.sync_icon);
      Drawable syncDrawable = syncIcon.getDrawable();
      int coloredText = ctx.getResources().getColor(R.color.main_color);
      // Tints the sync icon by multiplying the main colour into the drawable's pixels.
      syncDrawable.setColorFilter(coloredText, PorterDuff.Mode.MULTIPLY);
      
      final AlertDialog createdDialog = appdialog.create();
      createdDialog.show();
      
      LinearLayout nowButton = (LinearLayout) dialogView.findViewById(R.id.sync_now_region);
      nowButton.setOnClickListener(new SyncNowClickListener(createdDialog));
    }
  }

  /**
   * Builds a group header from a fresh inflation: title, progress bar, image, expand indicator
   * and, for group 0, a select-all button.
   */
  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    String groupTitle = groupNames.get(groupPosition);
    
    // Keys starting with Type_ are shown as My Music, and the image step below then swaps in the
    // playlist_mymusic string and icon.
    if (groupTitle.startsWith("Type_"))
    {
      groupTitle = "My Music";
    }
    
    boolean myMusic = false;
    
    // Group 0 takes its title from album_group_name when that string is not empty, and records
    // whether manual sync is on for its progress bar.
    if (groupPosition == 0)
    {
      ServerContentSync serverContentSync = ServerContentSync.peekInstance();
      myMusic = serverContentSync.isManualSync();
      
      String nameFromResources = context.getString(R.string.album_group_name);
      if (!TextUtils.isEmpty(nameFromResources))
      {
        groupTitle = nameFromResources;
      }
      
    }
    
    LinearLayout indicator = (LinearLayout) inflater.inflate(R.layout.playlist_group, null);
    TextView titleTv = (TextView) indicator.findViewById(R.id.group_tv);
    
    if (defaultGroupKey.equals(groupTitle))
    {
      titleTv.setText(context.getString(R.string.artistName));
    }
    else
    {
      titleTv.setText(groupTitle);
    }
    
    ProgressBar progressBar = (ProgressBar) indicator.findViewById(R.id.playlist_pb);
    
    // Example: with showProgress false but manual sync on, group 0 shows the bar; every other
    // group never shows it.
    boolean toshow = (groupPosition == 0) && (showProgress || myMusic);
    
    progressBar.setVisibility(toshow? View.VISIBLE : View.GONE);
    
    ImageView groupImage = (ImageView) indicator.findViewById(R.id.group_image);
    
    SysApplication application = (SysApplication) context.getApplicationContext();
    // Group images come from the application's drawableCache, keyed by group title.
    Map<String, Drawable> groupImagesMap = application.drawableCache;
    if ("My Music".equals(groupTitle))
    {
      titleTv.setText(R.string.playlist_mymusic);
      groupImage.setBackgroundResource(R.drawable.mymusic_icon);
    }
    else if (groupImagesMap != null)
    {
      if (groupImagesMap.get(groupTitle) != null)
      {
        groupImage.setImageDrawable(groupImagesMap.get(groupTitle));
      }
      else
      {
        if (defaultGroupKey.equals(groupTitle))
        {
          Drawable drawable = groupImagesMap.get(context.getString(R.string.artistName));
          groupImage.setImageDrawable(drawable);
        }
      }
      
      // Group 0 then switches to the image cached under the artistName string, replacing any title
      // match; if nothing is cached under that key, the image is cleared.
      if (groupPosition == 0)
      {
        groupImage.setImageDrawable(groupImagesMap.get(context.getString(R.string.artistName)));
      }
    }
    
    ExpandablePlaylist playlist = (ExpandablePlaylist) parent;
    ImageView groupIndicatorButton = (ImageView) indicator.findViewById(R.id.group_indicator_button);
    LinearLayout layoutGroupIndicator = (LinearLayout) indicator.findViewById(R.id.group_indicator_button_layout);
    
    // The default group has no expand indicator. Every other group gets listeners on both the
    // indicator layout and its button, and the button shows close or expand art to match the
    // current state.
    if (defaultGroupKey.equals(groupTitle))
    {
      layoutGroupIndicator.setVisibility(View.GONE);
    }
    else
    {
      layoutGroupIndicator.setVisibility(View.VISIBLE);
      layoutGroupIndicator.setOnClickListener(new GroupToggleClickListener(this, playlist, groupPosition));
      if (isExpanded)
      {
        groupIndicatorButton.setBackgroundResource(R.drawable.cover_playlist_close);
      }
      else
      {
        groupIndicatorButton.setBackgroundResource(R.drawable.cover_playlist_expand);
      }
      groupIndicatorButton.setOnClickListener(new GroupClickListener(this, playlist, groupPosition));
    }
    
    // Stops at the first selected song; the result sets the select-all button's state and art.
    int childrenCount = getChildrenCount(groupPosition);
    boolean containtsSelectedItems = false;
    for (int i = 0; i < childrenCount; i++)
    {
      Song item = (Song) getChild(groupPosition, i);
      if (item.selected)
      {
        containtsSelectedItems = true;
        break;
      }
    }
    
    ImageButton groupSelectButton = (ImageButton) indicator.findViewById(R.id.group_select);
    LinearLayout groupSelectLayout = (LinearLayout) indicator.findViewById(R.id.group_select_layout);
    
    // Only group 0 gets a working select-all button; in other groups it is invisible but still
    // takes up its space.
    if (groupPosition == 0)
    {
      groupSelectButton.setVisibility(View.VISIBLE);
      
      groupSelectButton.setSelected(containtsSelectedItems);
      
      if (containtsSelectedItems)
      {
        groupSelectButton.setBackgroundResource(R.drawable.cover_playlist_radiobutton_select);
      }
      else
      {
        groupSelectButton.setBackgroundResource(R.drawable.cover_playlist_radiobutton);
      }
      
      ItemButtonClickListener selectGroupListener = new ItemButtonClickListener(this, groupSelectButton, groupPosition);
      SecondItemButtonClickListener selectRowListener = new SecondItemButtonClickListener(this, groupSelectButton, groupPosition);
      groupSelectButton.setOnClickListener(selectGroupListener);
      groupSelectLayout.setOnClickListener(selectRowListener);
    }
    else
    {
      groupSelectButton.setVisibility(View.INVISIBLE);
    }
    
    // The title text gets its own listener, built from the same list and position as the indicator
    // listeners.
    SecondGroupClickListener titleListener = new SecondGroupClickListener(this, playlist, groupPosition);
    titleTv.setOnClickListener(titleListener);
    
    return indicator;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    return true;
  }
  
}
