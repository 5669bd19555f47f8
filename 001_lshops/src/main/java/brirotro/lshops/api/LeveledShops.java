/*
 * Single access point for the plugin's data, user, shop and level controllers, its
 * SimpleConfigManager and the Vault Economy, letting callers reach each service through one
 * object.
 */
package brirotro.lshops.api;

import brirotro.lshops.api.controller.DataController;
import brirotro.lshops.api.controller.LevelController;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.controller.SimpleConfigManager;

import net.milkbowl.vault.economy.Economy;

public interface LeveledShops
{
	DataController getDataController();
	
	UserController getUserController();
	
	Economy getEconomy();
	
	SimpleConfigManager getConfigController();
	
	ShopController getShopController();
	
	LevelController getLevelController();
}
