// Stand-in for a WorkManager type (scrambled name e_2, an AAR not used here) that WorkListener receives; no member is called.
package androidx.work;

public interface e_2 {
}
