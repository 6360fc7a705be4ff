package mobi.quarador.music.standard;

/**
 * Keeps a single group expanded at a time.
 */
final class PlaylistSearchResultActivity$3 implements android.widget.ExpandableListView.OnGroupExpandListener {

	final PlaylistSearchResultActivity activity;

	PlaylistSearchResultActivity$3(final PlaylistSearchResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(final int groupPosition)
	{
		final int groupCount = activity.adapter.getGroupCount();
		for (int i = 0; i < groupCount; ++i)
		{
			if (i != groupPosition)
			{
				// Collapses every group except the one just opened.
				activity.expandableList.collapseGroup(i);
			}
		}
		// Scrolls the opened group into view.
		activity.expandableList.setSelectedGroup(groupPosition);
	}
}
