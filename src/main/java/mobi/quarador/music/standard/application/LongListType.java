/*
 * Captures the generic type List<Long> so Gson can deserialize a JSON array into a list of longs.
 */
package mobi.quarador.music.standard.application;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LongListType extends TypeToken<List<Long>> {
  final SysApplication application;

  public LongListType(SysApplication application) {
    this.application = application;
  }
}
