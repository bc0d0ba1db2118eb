// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

/** Any ad object handed back to listeners. */
public interface Ad {
}
