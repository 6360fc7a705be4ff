package mobi.quarador.music.standard.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SetupListener
  implements IabSetupListener
{
  final SubsManager manager;

  public SetupListener(SubsManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onIabSetupFinished(IabResult result)
  {
    if (!result.isSuccess())
    {
      Log.e("IAPSubsManager", "Problem setting up in-app billing: " + result);
    }
    else if (this.manager.iabHelper != null)
    {
      try
      {
        List<String> skus = new ArrayList<String>();
        skus.add(this.manager.productId);
        this.manager.iabHelper.queryInventoryAsync(null, skus, this.manager.inventoryListener);
      }
      catch (IabHelper.IabAsyncInProgressException e)
      {
        Log.e("IAPSubsManager", "Error querying inventory. Another async operation in progress.");
      }
    }
  }
}
