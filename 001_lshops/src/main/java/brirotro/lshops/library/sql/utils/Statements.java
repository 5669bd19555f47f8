/*
 * Binds the elements of a list, in order, to the parameters of a PreparedStatement.
 */
package brirotro.lshops.library.sql.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class Statements {

	public static <T> PreparedStatement initArgs(PreparedStatement statement, List<T> args) throws SQLException {
		// Starts at 1, because JDBC parameter indexes are 1-based.
		int index = Statements.constants[0];
		Iterator<T> iterator = args.iterator();

		// constants[0] is 1, so the first operand is always true and the loop ends when the list
		// runs out. For args [a, b], it binds a to 1 and b to 2.
		while ((Statements.constants[0] != 0) & iterator.hasNext()) {
			statement.setObject(index, iterator.next());

			index += 1;
		}
		return statement;
	}

	/**
	 * Throws so the class cannot be instantiated, even through reflection.
	 */
	private Statements() {
		throw new UnsupportedOperationException();
	}

	private static int[] constants;

	static {
		Statements.initConstants();
	}

	private static void initConstants() {
		constants = new int[1];
		constants[1 * 0] = 1;
	}

}
