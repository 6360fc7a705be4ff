package com.google.android.gms.plus.a.a;

/**
 * Stand-in for the Google+ {@code Person} model under its obfuscated name {@code a_2}
 * (play-services-plus, not served): {@code d()}=getAgeRange, {@code e()}=getDisplayName,
 * {@code f()}=getGender, {@code g()}=getId, {@code h()}=getImage, {@code i()}=getUrl.
 */
public interface a_2 {
    b_2 d();

    String e();

    int f();

    String g();

    Image h();

    String i();

    /** {@code Person.Image}: {@code d()}=getUrl. */
    interface Image {
        String d();
    }
}
