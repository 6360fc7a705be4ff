package mobi.quarador.music.realtime;

/**
 * Reply handler for push registration; it only builds log text and takes no action.
 */
final class SubscribeGcmCallback extends com.pubnub.api.b.a_2 {
    @Override
    public final void a(Object result, com.pubnub.api.f.a.b_2 status1) {
        com.pubnub.api.f.a.c.a_2 rspPush = (com.pubnub.api.f.a.c.a_2) result;
        new StringBuilder("status.isError(): ").append(status1.b);
        new StringBuilder("result: ").append(rspPush);
    }
}
