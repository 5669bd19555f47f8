// Boots the server stand-in for the console (./start): every plug-in on the class path is loaded and enabled.
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import standin.*;
var server = StandInServer.start();
