/*
 * Empty generic marker type for a column whose values have type T.
 */
package brirotro.lshops.library.sql.api;

public interface Column<T> {
}
