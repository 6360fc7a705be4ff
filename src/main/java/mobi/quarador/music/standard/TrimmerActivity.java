/*
 * Hosts a K4LVideoTrimmer for the path in the EXTRA_VIDEO_PATH extra, capped at the configured
 * upload duration, and registers the activity as both of the trimmer's listeners. A_() shows a
 * modal progress dialog, and each of the other three callbacks dismisses it. a(Uri) returns
 * RESULT_OK with TRIMMER_VIDEO_PATH added to the launching intent; b() returns RESULT_CANCELED.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import quarador.android.a090manika.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.listener.a_2;
import life.knowledge4.videotrimmer.listener.d;

import mobi.quarador.music.config.ConfigManager;

public class TrimmerActivity extends AppCompatActivity implements a_2, d {

    private ProgressDialog progressDialog;
    private K4LVideoTrimmer trimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        Intent extraIntent = getIntent();
        String path = "";

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back or an outside tap cannot dismiss it while it shows.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));

        trimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (trimmer != null) {
            trimmer.setMaxDuration(ConfigManager.config.miscConfig.videoUploadDuration);
            trimmer.setOnTrimVideoListener(this);
            trimmer.setOnK4LVideoListener(this);
            trimmer.setVideoURI(Uri.parse(path));
            trimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public final void A_() {
        progressDialog.show();

    }

    @Override
    public final void a(Uri uri) {
        progressDialog.cancel();

        Intent intent = getIntent();
        // Stores only the path part of the output Uri, not the full Uri string.
        intent.putExtra("TRIMMER_VIDEO_PATH", uri.getPath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void b() {
        progressDialog.cancel();

        K4LVideoTrimmer.a();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void c() {
        progressDialog.cancel();
    }
}
