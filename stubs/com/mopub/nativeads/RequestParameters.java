package com.mopub.nativeads;

/**
 * Stand-in for MoPub's {@code RequestParameters} (mopub-sdk 4.x, not served): the keywords of an
 * ad request.
 */
public final class RequestParameters {
    /**
     * Kept but never readable here: the real class has getKeywords.
     */
    private final String keywords;

    RequestParameters(Builder builder) {
        this.keywords = builder.keywords;
    }

    public static final class Builder {
        private String keywords;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
