// Stand-in for an InMobi SDK type (scrambled name Y9) that ServiceBinding holds; no member is called.
package com.inmobi.media;

public interface Y9 {
}
