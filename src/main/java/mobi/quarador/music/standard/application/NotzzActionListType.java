/*
 * Captures the generic type List<NotzzActionBean> so Gson can deserialize a JSON array into a list
 * of those beans.
 */
package mobi.quarador.music.standard.application;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.quarador.music.standard.domain.NotzzActionBean;

final class NotzzActionListType extends TypeToken<List<NotzzActionBean>> {
  final SysApplication application;

  NotzzActionListType(SysApplication application) {
    this.application = application;
  }
}
