/*
 * Contract for table types: create the table through a stream; expose key column.
 */
package brirotro.lshops.library.sql.api;

public interface TableHolder<T> {
	void create(SqlStream stream);

	Column<?> getKeyColumn();

}
