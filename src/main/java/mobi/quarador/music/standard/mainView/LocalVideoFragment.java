/*
 * Shows a vertical list of video entries. The entries are read once from the preferences held by
 * ServerContentSync, and when none are stored a single entry is built from string resources.
 * onCreateView loads that list into videoList and binds it through a VideoListAdapter kept in a
 * static field. Swipe-to-refresh rebuilds that adapter and records analytics. A listener
 * registered in onViewCreated and removed in onDestroyView tracks whether the app bar is expanded,
 * and the list's callback posts that flag on the EventBus.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.RequestParameters;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.ContentFlags;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.BooleanHolder;
import mobi.quarador.music.standard.mainView.adapter.VideoListAdapter;
import mobi.quarador.music.standard.event2.EventQueue;
import mobi.quarador.music.standard.event2.ActionType;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.appbar.AppBarHelper;
import mobi.quarador.music.standard.util.appbar.AppBarStateListener;
import mobi.quarador.music.standard.util.extendobject.ActionListener;
import mobi.quarador.music.standard.util.extendobject.RecyclerViewWithTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment that lists videos.
 */
public final class LocalVideoFragment extends Fragment {

    /**
     * Swipe Layout for video reloading through swipe
     */
    public SwipeRefreshLayout swipeLayout;

    /**
     * RecyclerView element
     */
    RecyclerViewWithTitle recyclerView;
    /**
     * Context
     */
    Context context;
    /**
     * Adapter class to bind Videos list
     */
    public static VideoListAdapter adapter;
    /**
     * true while the app bar reports the expanded state
     */
    boolean isListEnabled = true;
    /**
     * Holds the object returned by AppBarHelper.addStateListener so that onDestroyView can remove
     * that same listener. Each view lifetime then has at most one registered listener.
     */
    AppBarLayout.OnOffsetChangedListener appBarListener;
    /**
     * Listing videos
     */
    List<ContentFlags> videoList;

    /**
     * check reload occurs or not
     */
    public static boolean reloaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the Context for the layout manager and for every
        // VideoListAdapter built here.
        context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.local_video_list, container, false);

        /* RecyclerView class binding Layout */
        recyclerView = (RecyclerViewWithTitle) rootView.findViewById(R.id.list_view);

        /* Shows the videos as a vertical list */
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must run before the adapter is created below, so that videoList is already filled when
        // it is handed to VideoListAdapter.
        loadVideoList();

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.video_list_swipelayout);
        swipeLayout.setColorSchemeResources(R.color.main_color);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After the first load videoList is non-null, so this call returns without
                // rereading preferences. The refresh therefore rebuilds the adapter over the same
                // entries.
                loadVideoList();
                adapter = new VideoListAdapter(context, videoList);
                // Static flag that is set on every swipe refresh and is not cleared anywhere in
                // this class.
                reloaded = true;
                recyclerView.setAdapter(adapter);
                // Loading is synchronous, so the refresh spinner is stopped as soon as the new
                // adapter is attached.
                swipeLayout.setRefreshing(false);
                // Analytics is switched on before the refresh count is recorded.
                AmplitudeUtils.peekInstance().enabled = true;
                AmplitudeUtils.calcData("evr_Times");
            }
        });

        adapter = new VideoListAdapter(context, videoList);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A listener is added on each view creation and removed in onDestroyView.
        appBarListener = AppBarHelper.addStateListener(new AppBarStateListener() {
            @Override
            public final void onExpanded() {
                isListEnabled = true;
            }

            @Override
            public final void onCollapsed() {
                isListEnabled = false;
            }
        });

        /* Posts the current state and records the list event */
        recyclerView.setCallbacks(new ActionListener() {
            @Override
            public final void onEvent() {
                // Sends true while the app bar is expanded and false once it has collapsed. The
                // value is whatever the app bar listener last set.
                EventBus.getDefault().post(new BooleanHolder(isListEnabled));
                AmplitudeUtils.calcData("vsTimes");
                EventQueue.instance.logEvent(ActionType.TYPE_VIDEO_UP_DOWN);
            }
        });
    }

    @Override
    public final void onResume() {
        new RequestParameters.Builder().keywords(SysApplication.getInstance().getKeywords()).build();
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. If it were dropped, each recreated view
        // would leave another listener writing to this fragment.
        AppBarHelper.layout.removeOnOffsetChangedListener(appBarListener);
    }

    /**
     * Loads the video list from the stored preferences once.
     */
    public final void loadVideoList() {
        // The list is loaded only once per fragment instance, and later calls do nothing.
        if (videoList == null) {
            ServerContentSync instance = ServerContentSync.peekInstance();
            // The entry count is read from the prefixed "list_size" key, defaulting to 0. A count
            // of 0 leaves result null, which selects the resource fallback below.
            int size = instance.prefs.getInt(new StringBuilder().append(ServerContentSync.YOUTUBE_DATA_PREFIX).append("list_size").toString(), 0);
            List<ContentFlags> result = null;
            if (size != 0) {
                result = new ArrayList<>();
                // Each index i reads four prefixed keys into one entry: "keyId"+i into name,
                // "title"+i into path, "content"+i into url and "type"+i into version. For
                // example, size 2 reads keyId0, title0, content0, type0, keyId1 and so on. Missing
                // keys give null fields.
                for (int i = 0; i < size; i++) {
                    ContentFlags cf = new ContentFlags();
                    cf.name = instance.prefs.getString(new StringBuilder().append(ServerContentSync.YOUTUBE_DATA_PREFIX).append("keyId").append(i).toString(), null);
                    cf.path = instance.prefs.getString(new StringBuilder().append(ServerContentSync.YOUTUBE_DATA_PREFIX).append("title").append(i).toString(), null);
                    cf.url = instance.prefs.getString(new StringBuilder().append(ServerContentSync.YOUTUBE_DATA_PREFIX).append("content").append(i).toString(), null);
                    cf.version = instance.prefs.getString(new StringBuilder().append(ServerContentSync.YOUTUBE_DATA_PREFIX).append("type").append(i).toString(), null);
                    result.add(cf);
                }
            }
            videoList = result;

            /*
             * In case nothing is stored, use the entry from the resources
             * */
            if (videoList == null) {
                // The fallback list always holds exactly one entry, and its version is left unset.
                videoList = new ArrayList<>();
                ContentFlags cf = new ContentFlags();
                // getResources needs the fragment attached, which holds here because loadVideoList
                // runs from onCreateView and from the refresh callback.
                cf.name = getResources().getString(R.string.youtube_link_keyword);
                cf.path = getResources().getString(R.string.local_youtube_title);
                cf.url = getResources().getString(R.string.local_youtube_content);
                videoList.add(cf);
            }
        }
    }
}
