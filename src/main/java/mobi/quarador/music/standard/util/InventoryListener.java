/*
 * Handles the store's inventory answer for SubsManager. On success it copies the product's
 * currency and price into the manager and sets the super-fan flag from whether a purchase of that
 * product exists. It then runs the manager's price callback, if one is set.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

final class InventoryListener
  implements QueryInventoryListener
{
  final SubsManager manager;

  InventoryListener(SubsManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onQueryInventoryFinished(IabResult result, Inventory inventory)
  {
    // A null helper, as cleanup leaves it, makes the whole answer ignored, so a late reply never
    // touches the manager.
    if (this.manager.iabHelper != null)
    {
      if (result.isFailure())
      {
        Log.e("IAPSubsManager", "Failed to query inventory: " + result);
      }
      else
      {
        SkuDetails skuDetails = inventory.getSkuDetails(this.manager.productId);
        if (skuDetails != null)
        {
          this.manager.localPriceCurrency = skuDetails.currencyCode;
          this.manager.localPrice = skuDetails.price;
        }
        // An owned subscription marks the user as a super fan
        Purchase purchase = inventory.getPurchase(this.manager.productId);
        this.manager.isSuperFan = purchase != null;
        new StringBuilder("isSuperFan: ").append(this.manager.isSuperFan);
        this.manager.getLocalPrice();
        if (this.manager.priceCallback != null)
          this.manager.priceCallback.run();
      }
    }
  }
}
