package app.consent;

/** Stand-in for the info the Play client imported as app.consent answers with; the code reads none of it. */
public class ConsentInfo {
}
