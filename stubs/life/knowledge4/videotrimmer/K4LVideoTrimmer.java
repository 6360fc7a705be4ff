/*
 * Stand-in for K4LVideoTrimmer's view (life.knowledge4:k4l-video-trimmer, served by no registry).
 * It shows the video, lets the user choose the start and the end (at most the maximum duration
 * apart) and, on save, cuts that range into a new MP4 file with MediaExtractor and MediaMuxer in
 * the background; the file goes to the trim listener. Static a() cancels trimming still running.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import life.knowledge4.videotrimmer.background.BackgroundExecutor;
import life.knowledge4.videotrimmer.background.BackgroundTask;
import life.knowledge4.videotrimmer.listener.a_2;
import life.knowledge4.videotrimmer.listener.d;

public class K4LVideoTrimmer extends FrameLayout {

    private static final String TASK_TAG = "trim";

    private final VideoView videoView;
    private final TextView infoView;
    private final SeekBar startBar;
    private final SeekBar endBar;

    private Uri source;
    private int maxDurationMs;
    private int durationMs;
    private int startMs;
    private int endMs;
    private a_2 trimListener;
    private d videoListener;

    /**
     * Built in code from a VideoView, two SeekBars and two buttons, where the real view inflates a
     * layout with a thumbnail timeline and a range bar.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        infoView = new TextView(context);
        column.addView(infoView);
        startBar = new SeekBar(context);
        column.addView(startBar);
        endBar = new SeekBar(context);
        column.addView(endBar);

        LinearLayout buttons = new LinearLayout(context);
        column.addView(buttons);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        buttons.addView(cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(save);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                durationMs = mp.getDuration();
                startMs = 0;
                endMs = maxDurationMs > 0 ? Math.min(durationMs, maxDurationMs) : durationMs;
                startBar.setMax(durationMs);
                endBar.setMax(durationMs);
                showRange();
                if (videoListener != null) {
                    videoListener.c();
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        startBar.setOnSeekBarChangeListener(new RangeChange(true));
        endBar.setOnSeekBarChangeListener(new RangeChange(false));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (trimListener != null) {
                    trimListener.b();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trim();
            }
        });
    }

    /** The longest range the user may keep, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(a_2 listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(d listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Cancels trimming that is still running. */
    public static void a() {
        BackgroundExecutor.cancelAll(TASK_TAG);
    }

    private void showRange() {
        startBar.setProgress(startMs);
        endBar.setProgress(endMs);
        infoView.setText(formatTime(startMs) + " - " + formatTime(endMs) + " / " + formatTime(durationMs));
    }

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Moves one end of the range; the other follows when the range would be empty or too long. */
    private final class RangeChange implements SeekBar.OnSeekBarChangeListener {
        private final boolean start;

        RangeChange(boolean start) {
            this.start = start;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (start) {
                startMs = progress;
                endMs = Math.max(endMs, startMs);
                if (maxDurationMs > 0 && endMs - startMs > maxDurationMs) {
                    endMs = startMs + maxDurationMs;
                }
            } else {
                endMs = progress;
                startMs = Math.min(startMs, endMs);
                if (maxDurationMs > 0 && endMs - startMs > maxDurationMs) {
                    startMs = endMs - maxDurationMs;
                }
            }
            videoView.seekTo(progress);
            showRange();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            videoView.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void trim() {
        if (source == null) {
            return;
        }
        videoView.pause();
        if (trimListener != null) {
            trimListener.A_();
        }
        final Context context = getContext().getApplicationContext();
        final Uri from = source;
        final long startUs = startMs * 1000L;
        final long endUs = endMs * 1000L;
        final a_2 listener = trimListener;
        final Handler main = new Handler(Looper.getMainLooper());
        // The real library cuts with mp4parser and writes where setDestinationPath points; this
        // one copies samples with the platform's MediaMuxer into a temporary file under the app's
        // external cache, or its internal cache when there is none.
        BackgroundExecutor.execute(new BackgroundTask(TASK_TAG, "") {
            @Override
            public void execute() {
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                try {
                    final File out = File.createTempFile("trimmed_", ".mp4", dir);
                    cut(context, from, out, startUs, endUs);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.a(Uri.fromFile(out));
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.c();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Copies the audio and video samples from startUs to endUs into an MP4 file. */
    private static void cut(Context context, Uri from, File out, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, from, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] trackMap = new int[extractor.getTrackCount()];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackMap.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, from);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstSampleUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long sampleUs = extractor.getSampleTime();
                if (info.size < 0 || sampleUs > endUs) {
                    break;
                }
                if (firstSampleUs < 0) {
                    firstSampleUs = sampleUs;
                }
                info.presentationTimeUs = Math.max(0, sampleUs - firstSampleUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(trackMap[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
