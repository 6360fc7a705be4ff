package mobi.quarador.music.standard.util;

import android.util.Log;

final class PurchaseListener
  implements PurchaseFinishedListener
{
  final SubsManager manager;

  PurchaseListener(SubsManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onIabPurchaseFinished(IabResult result, Purchase purchase)
  {
    new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
    if (this.manager.iabHelper != null)
    {
      if (result.isFailure())
      {
        Log.e("IAPSubsManager", "Error purchasing: " + result);
        if ((result.response == -1005) && (this.manager.callback != null))
          this.manager.callback.onStop();
      }
      else if (purchase.sku.equals(this.manager.productId))
      {
        String sku = purchase.sku;
        String token = purchase.token;
        boolean autoRenewing = purchase.autoRenewing;
        String orderId = purchase.orderId;
        new StringBuilder("purchase successfully - sku: ").append(sku).append(", token: ").append(token).append(", autoRenew: ").append(autoRenewing).append(", orderId: ").append(orderId);
        this.manager.doServerSubscribe(token, orderId);
      }
    }
  }
}
