/*
 * Persistence contract for shops and users: lookups return Optional, shops are found by name and
 * users by UUID, and only table creation and connection closing declare SQLException.
 */
package brirotro.lshops.api.controller;

import java.sql.SQLException;
import java.util.Optional;
import java.util.UUID;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;

public interface DataController
{
	Optional<Shop> getShop(final String shopName);
	
	Optional<User> getUser(final UUID id);
	
	void createTable() throws SQLException;
	
	void createShop(final Shop shop);
	
	void createUser(final User user);
	
	void updateUser(final User user);
	
	void updateShop(final Shop shop);
	
	void closeConnection() throws SQLException;
}
