/*
 * Registry of users keyed by UUID, with a cache check, load and update calls, and open/close
 * steps.
 */
package brirotro.lshops.api.controller;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import brirotro.lshops.api.object.User;

public interface UserController
{
	Optional<User> getUserById(final UUID id);
	
	Map<UUID, User> getRegisteredUsers();
	
	void loadUser(final User user);
	
	boolean isCached(final UUID id);
	
	void open() throws Throwable;
	
	void close() throws Throwable;
	
	void updateUser(final User user);
}
