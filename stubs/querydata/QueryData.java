// Stand-in for the query data type that QueryListener receives; no member is called.
package querydata;

public interface QueryData {
}
