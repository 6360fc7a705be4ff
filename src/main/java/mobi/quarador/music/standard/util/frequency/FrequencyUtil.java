/*
 * Counts views per day for ad pacing, keeping the count both in memory (browseTimes key 0) and in
 * default SharedPreferences under ADS_FROM_TIME. checkDate2 first resets the count when the stored
 * VIEW_FEED_DATE is missing or earlier than today, then adds one view. getAdsFromTime reads the
 * count back; like checkDate2, it takes the larger of the memory and stored values and writes it
 * to both. The instance is created when the class loads, and its constructor reads
 * SysApplication's instance, so the application must exist before first use.
 */
package mobi.quarador.music.standard.util.frequency;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.quarador.music.standard.application.SysApplication;

public final class FrequencyUtil {
	/**
	 * The static prefs field is assigned inside this constructor, so it is set only once the
	 * class, and with it this instance, has loaded.
	 */
	private static final FrequencyUtil instance = new FrequencyUtil();
	private final SimpleDateFormat dateFormat;
	private static SharedPreferences prefs;
	public SparseIntArray browseTimes;
	public static boolean isLate = false;
	/** The browse key a boost purchase marks, the one leaving a screen for another marks. */
	public static final int BOOST_IAP = 1;
	public static boolean firstRun = true;

	private FrequencyUtil() {

		prefs = PreferenceManager
				.getDefaultSharedPreferences(SysApplication.getInstance().getApplicationContext());
		dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		browseTimes = new SparseIntArray();
		browseTimes.put(0, 0);
		browseTimes.put(1, 0);
	}

	public static FrequencyUtil getInstance() {
		return instance;
	}

	/**
	 * Reconciles the two copies and returns the larger: memory 3 with 5 stored gives 5 and raises
	 * memory to 5, while memory 7 with 5 stored writes 7 and returns it.
	 */
	public final int getAdsFromTime() {
		int times = 0;
		if (this.browseTimes != null) {
			times = FrequencyUtil.prefs.getInt("ADS_FROM_TIME", 0);

			if (browseTimes.get(0) <= times) {
				browseTimes.put(0, times);
				new StringBuilder("get --- defaultSharedPreferences.getInt(ADS_FROM_TIME, 0) --- times = ").append(FrequencyUtil.prefs
								.getInt("ADS_FROM_TIME", 0));
			} else {
				times = browseTimes.get(0);
				FrequencyUtil.prefs.edit()
						.putInt("ADS_FROM_TIME", times)
						.commit();
				new StringBuilder("get --- browseTimes.get(0) --- times = ").append(browseTimes.get(0));
			}
		}

		return times;
	}

	/**
	 * @param sdate
	 * @param bdate
	 * @return the result of comparing bdate with sdate, 0 if either is empty
	 */
	private int compareDays(String sdate, String bdate) {
		int days = 0;

		try {
			if (!TextUtils.isEmpty(sdate) && !TextUtils.isEmpty(bdate)) {
				Date a = dateFormat.parse(sdate);
				Date b = dateFormat.parse(bdate);
				// Date.compareTo gives only -1, 0 or 1, so a bdate any number of days after sdate
				// gives 1, not the day count; a parse failure or empty input gives 0.
				days = b.compareTo(a);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			new StringBuilder("compareToDay ParseException e = ").append(e);
		}

		return days;
	}

	public final void checkDate2() {
		try {
			String datetime = dateFormat.format(new Date());
			String datetime_vf = FrequencyUtil.prefs.getString("VIEW_FEED_DATE", "");

			// isLate is static and is set on every call, so it reflects only the most recent
			// check.
			if (this.compareDays(datetime_vf, datetime) == 1) {
				FrequencyUtil.isLate = true;
			} else {
				FrequencyUtil.isLate = false;
			}

			new StringBuilder("checkDate() isLate = ").append(FrequencyUtil.isLate);

			// An empty stored date (first use) or a later day starts a new day: today's date is
			// saved and both count copies go back to 0 before the increment below.
			if ("".equals(datetime_vf) || FrequencyUtil.isLate) {
				firstRun = false;
				FrequencyUtil.prefs.edit()
						.putString("VIEW_FEED_DATE", datetime)
						.commit();
				FrequencyUtil.prefs.edit()
						.putInt("ADS_FROM_TIME", 0)
						.commit();
				browseTimes.put(0, 0);
				new StringBuilder("checkDate() defaultSharedPreferences.getString(ADS_FROM_TIME, 0) = ").append(FrequencyUtil.prefs
												.getInt("ADS_FROM_TIME", 0));
			}
		} catch (Exception e) {
			new StringBuilder("checkDate Exception e = ").append(e);
		}

		try {

			int times = 0;

			// If both copies are 0, as just after a reset, this view becomes view 1.
			if (browseTimes.get(0) == 0
					&& FrequencyUtil.prefs.getInt("ADS_FROM_TIME", 0) == 0) {
				browseTimes.put(0, 1);
				FrequencyUtil.prefs.edit()
						.putInt("ADS_FROM_TIME", 1)
						.commit();
				times = 1;

			} else {
				// Otherwise the larger copy is taken and one added, so memory 2 with 4 stored
				// gives 5, and that value is written to both copies.
				if (FrequencyUtil.prefs.getInt("ADS_FROM_TIME", 0) <= browseTimes
						.get(0)) {
					times = browseTimes.get(0);
				} else {
					times = FrequencyUtil.prefs.getInt("ADS_FROM_TIME", 0);
				}

				times++;
			}

			browseTimes.put(0, times);

			FrequencyUtil.prefs.edit().putInt("ADS_FROM_TIME", times)
					.commit();

		} catch (Exception e) {
			Log.e("FreqUtil", "setTimes Exception " + e);
		}
	}

}
