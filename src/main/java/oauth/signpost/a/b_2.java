/*
 * Declares seven methods: String accessors, one taking a key, a key-value setter, and an
 * InputStream accessor that may throw IOException.
 */
package oauth.signpost.a;

import java.io.IOException;
import java.io.InputStream;

public interface b_2 {

    public Object e();

    public String a();

    public String a(String key);

    public void a(String key, String value);

    public InputStream c() throws IOException;

    public String b();

    public String d();

}
