/*
 * Empty marker type for a stream of SQL work.
 */
package brirotro.lshops.library.sql.api;

public interface SqlStream {
}
