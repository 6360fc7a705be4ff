/*
 * onCreate fills the shared SubsManager with this screen's handler, product id, result callback
 * and price callback, then builds an IabHelper and starts its asynchronous setup. The purchase
 * result returns through onActivityResult, which SubsManager handles first. onDestroy drops the
 * callbacks and calls cleanup, so the next screen must set them again.
 */
package mobi.quarador.music.standard.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.SetupListener;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.LoadListener;

/**
 * Subscription screen. It connects SubsManager to the store for the configured subscription,
 * shows the store's price and starts the purchase. The store's answer goes to the subscription's
 * purchase listener; only a purchase the server has accepted marks the user as subscribed.
 * Opened by a fan-feed post (INTENT_EXTRA_PAGE), it also tells the free posts left: on page 1
 * the fan may go on posting, page 2 says none is left; either returns RESULT_OK to go on.
 */
public class SubscribeActivity extends FragmentActivity {
    static final String TAG = SubscribeActivity.class.getSimpleName();

    SubsManager manager;
    TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        priceText = (TextView) findViewById(R.id.subscribe_price);

        // SubsManager.instance is shared by the whole process and this screen overwrites its
        // fields, so only one subscribe screen should drive it at a time.
        manager = SubsManager.instance;
        // Created on the main thread in onCreate, so work posted to it runs on the main thread.
        manager.handler = new Handler();
        // ConfigManager.config and its subscriptionConfig must be loaded before this screen opens;
        // a null there throws here.
        manager.productId = ConfigManager.config.subscriptionConfig.subsSku;
        manager.callback = new LoadListener() {
            @Override
            public void onStart() {
                // The server has recorded the subscription.
                SysApplication.getInstance().setSubscriptionStatus(1);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onStop() {
                // The user left the store's purchase screen; this screen stays open.
            }
        };
        manager.priceCallback = new Runnable() {
            @Override
            public void run() {
                priceText.setText(manager.getLocalPrice());
            }
        };
        // Everything on manager is set before startSetup, so whatever the setup listener reads
        // from it is already in place. Setup is asynchronous, so the price may be empty at first.
        manager.iabHelper = new IabHelper(this, getString(R.string.base64EncodedPublicKey));
        manager.iabHelper.startSetup(new SetupListener(manager));

        findViewById(R.id.subscribe_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        // Without the extra, page is 0 and neither the message nor the post button is shown.
        // Example: page 1 with quota 3 fills the message with 3; page 2 shows the no-free-post
        // text and no post button.
        int page = getIntent().getIntExtra("INTENT_EXTRA_PAGE", 0);
        TextView message = (TextView) findViewById(R.id.subscribe_message);
        if (page == 1) {
            message.setText(getString(R.string.subscribe_free_posts_left, getIntent().getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0)));
            message.setVisibility(View.VISIBLE);
            View post = findViewById(R.id.subscribe_post_button);
            post.setVisibility(View.VISIBLE);
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK here lets the fan post without subscribing.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else if (page == 2) {
            message.setText(R.string.subscribe_no_free_post);
            message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The price is known once the store has answered the inventory query.
        priceText.setText(manager.getLocalPrice());
    }

    final void subscribe() {
        try {
            // The answer from the store's purchase screen returns through onActivityResult.
            manager.iabHelper.launchSubscriptionPurchaseFlow(this, manager.productId, manager.purchaseListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "subscribe - IabAsyncInProgressException: " + e);
            ToastHelper.makeToastFromResource(this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            // Billing setup has not finished.
            Log.e(TAG, "subscribe - IllegalStateException: " + e);
            ToastHelper.makeToastFromResource(this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that SubsManager does not claim go on to the default handling.
        if (!SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The callbacks are cleared first, so an answer that arrives after this screen is gone
        // does not call finish or touch its views.
        manager.callback = null;
        manager.priceCallback = null;
        manager.cleanup();
        super.onDestroy();
    }
}
