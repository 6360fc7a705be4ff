/*
 * Keeps at most one playlist group open: expanding a group collapses every other group and selects
 * the expanded one. Group 1 first needs the write-external-storage permission. Without it, the
 * handler asks MainActivity to request it and stops, leaving the other groups as they were. With
 * it, local songs are merged in if myMusicScanned is false.
 */
package mobi.quarador.music.aggregate;

import android.widget.ExpandableListView;

import mobi.quarador.music.standard.MainActivity;

final class GroupExpandHandler implements ExpandableListView.OnGroupExpandListener {

    final PlaylistManager owner;

    GroupExpandHandler(PlaylistManager manager) {
        owner = manager;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        if (groupPosition == 1) {
            if (!PermissionHelper.hasPermissions(owner.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                MainActivity.getInstance().askWriteExternalStorage();
                return;
            } else if (!mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().myMusicScanned) {
                mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().mergeLocalSongs();
            }
        }
        // For example, with three groups and group 1 expanded, groups 0 and 2 are collapsed and
        // group 1 is selected.
        int groupCount = owner.adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                owner.listView.collapseGroup(i);
            }
        }
        owner.listView.setSelectedGroup(groupPosition);
    }
}
