/*
 * Coordinates automatic start-up between cooperating apps through an autoStart broadcast. When the
 * source extra names this app's own package, the receiver only sends the CLOSE_ACTIVE broadcast.
 * Otherwise the play-mode extra decides whether MainActivity is opened. In random-disc mode it
 * opens when the named target is this package. In list mode it opens when this package comes right
 * after the sender in the target list, wrapping from the last entry back to the first.
 */
package mobi.quarador.music.standard.apkCommunication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quarador.android.a090manika.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.AppUtils;

public class ApkCommunicationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{		
		AppUtils.logCallerClass();
		// The action, source and play-mode values must be present, since equals is called on them
		// and a null one throws NullPointerException.
		if (paramIntent.getAction().equals("mobi.quarador.music.standard.apkCommunication.autoStart")) // 判斷廣播訊息
		{
			
			AppUtils.logCallerClass();
			
			String sourceFromPackage = paramIntent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartFrom");
			String selfPackageName = paramContext.getString(R.string.selfApkPackageName);
			String autoStartPlayMode = paramIntent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartPlayMode");
			
			
			AppUtils.logCallerClass();
			AppUtils.logCallerClass();
			AppUtils.logCallerClass();
			
			//由自己觸發時只送出廣播
			if(sourceFromPackage.equals(selfPackageName))
			{
				AppUtils.logCallerClass();
				Intent intent = new Intent(ActionNames.CLOSE_ACTIVE);
				paramContext.sendBroadcast(intent);
				
			}
			else if(autoStartPlayMode.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeRandomDisc"))
			{
				String receiverName = paramIntent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");
				
				AppUtils.logCallerClass();
				if(receiverName!=null && selfPackageName.equals(receiverName))
				{
					
					AppUtils.logCallerClass();
			    	Intent intent = new Intent(paramContext, MainActivity.class);
			        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP
			        // clears any activities stacked above an existing MainActivity in its task.
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        paramContext.startActivity(intent);
				}
			}
			else if(autoStartPlayMode.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeAssingDiscListRandomSong"))
			{
				ArrayList<String> startList = paramIntent.getStringArrayListExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");
				
				// The source position defaults to 0 when missing from the list, so a missing
				// source counts as first place; a missing self stays at -1 and never matches.
				int posFrom = 0;
				int posSelf = -1;
				
				(new StringBuilder("startList : ")).append(startList);
				AppUtils.logCallerClass();
				
				if(startList!=null && startList.size() > 0)
				{
					for(int i = 0 ; i < startList.size() ; i++)
					{
						if(startList.get(i).equals(sourceFromPackage))
						{
							posFrom = i;
							break;
						}
					}
					
					for(int j = 0 ; j < startList.size() ; j++)
					{
						if(startList.get(j).equals(selfPackageName))
						{
							posSelf = j;
							break;
						}
					}
					
					//交換順序後 ，自己的順位等於來源順位 +1
					//或者是待播清單已經被退回清單第一個位元，且來源順位正好在最後一個
					if( (posSelf == posFrom+1) || (posSelf == 0 && posFrom == startList.size()-1))
					{
						String nowReceiverName = startList.get(posSelf);
						
						AppUtils.logCallerClass();
						
						AppUtils.logCallerClass();
						Intent intent = new Intent(paramContext, MainActivity.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        paramContext.startActivity(intent);
					}
				}
			}
		}
	}

}
