package ru.teltelio.mBattle;

import java.util.ArrayList;
import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds and opens the quest menu from the GUI configuration. Decorative items are laid out first,
 * then one page of quest icons, so a quest icon overwrites a decorative item in the same slot.
 */
public class MainGui {

	/**
	 * Number of pages per player. It is recomputed from the quest count each time the menu opens.
	 */
	public static HashMap<Player, Integer> maps;
	// Таблица строк
	private static String[] strings;
	/**
	 * Page each player is viewing. A player with no entry is shown the first page, because the
	 * default equals the value subtracted from it below.
	 */
	public static HashMap<Player, Integer> map;
	// Таблица числовых констант
	private static int[] constants;

	public static void QuestsMenu(Player player) {
		String pr = strings[constants[228]];
		// The inventory size is the configured value multiplied by constants[1]. Bukkit only
		// accepts chest sizes that are multiples of 9, up to 54, so the configured value must keep
		// the product in that range.
		Inventory inv = Bukkit.createInventory(null, constants[1] * Main.getGui().getInt(String.valueOf(pr + strings[constants[229]])), Main.getMessageGui(String.valueOf(pr + strings[constants[230]])));

		for (String key : Main.getGui().getConfigurationSection(String.valueOf(pr + strings[constants[231]])).getKeys(constants[0] != 0)) {
			ItemStack item;
			// A material given as text is looked up by name; a numeric one goes through the
			// integer lookup in the else branch. An unknown name makes getMaterial return null.
			if (isZero(IntUtil.isInt(Main.getGui().getString(pr + strings[constants[232]] + key + strings[constants[233]])) ? 1 : 0)) {
				Material mater = Material.getMaterial(Main.getMessageGui(String.valueOf(pr + strings[constants[234]] + key + strings[constants[235]])));
				item = new ItemStack(mater, Main.getGui().getInt(String.valueOf(pr + strings[constants[236]] + key + strings[constants[237]])));
			} else {
				int mater = Main.getGui().getInt(String.valueOf(pr + strings[constants[238]] + key + strings[constants[239]]));
				item = new ItemStack(Material.getMaterial(mater), Main.getGui().getInt(String.valueOf(pr + strings[constants[240]] + key + strings[constants[241]])));
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[242]] + key + strings[constants[243]])) ? 1 : 0)) {
				// The cast keeps only the low 16 bits, so a configured 40000 becomes -25536.
				item.setDurability((short) Main.getGui().getInt(String.valueOf(pr + strings[constants[244]] + key + strings[constants[245]])));
			}
			ItemMeta ma = item.getItemMeta();

			// Установка имени предмета
			ma.setDisplayName(Main.getMessageGui(String.valueOf(pr + strings[constants[246]] + key + strings[constants[247]])));

			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[248]] + key + strings[constants[249]])) ? 1 : 0)) {
				ArrayList<String> listofnote = new ArrayList<String>();
				for (String var : Main.getGui().getStringList(String.valueOf(pr + strings[constants[250]] + key + strings[constants[251]]))) {
					// Each replace works on the result of the previous one. PlaceholderAPI runs
					// last, so it also expands placeholders that arrive inside the plugin's own
					// values.
					var = var.replace(strings[constants[252]], strings[constants[253]]);
					var = var.replace(strings[constants[254]], String.valueOf(Main.getLevel(player)));
					var = var.replace(strings[constants[255]], String.valueOf(Main.getGemsPlayer(player.getName())));
					var = PlaceholderAPI.setPlaceholders(player, var);
					listofnote.add(var);
				}
				ma.setLore(listofnote);
			}
			item.setItemMeta(ma);
			// The skull owner is applied after setItemMeta, so the name and lore set above are
			// already on the stack passed in.
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[256]] + key + strings[constants[257]])) ? 1 : 0)) {
				item = StackUtil.setSkullOwner(item, Main.getMessageGui(String.valueOf(pr + strings[constants[258]] + key + strings[constants[259]])));
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[260]] + key + strings[constants[261]])) ? 1 : 0)) {
				// An empty list places nothing, and every listed index gets the same item.
				if (isZero(Main.getGui().getIntegerList(String.valueOf(pr + strings[constants[262]] + key + strings[constants[263]])).isEmpty() ? 1 : 0)) {
					for (int integer : Main.getGui().getIntegerList(String.valueOf(pr + strings[constants[264]] + key + strings[constants[265]]))) {
						inv.setItem(integer, item);
					}
				}
			}
			if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[266]] + key + strings[constants[267]])) ? 1 : 0)) {
				// A value that parses as an integer is a single slot; anything else is read as a
				// range.
				if (!isZero(IntUtil.isInt(Main.getGui().getString(String.valueOf(pr + strings[constants[268]] + key + strings[constants[269]]))) ? 1 : 0)) {
					inv.setItem(Main.getGui().getInt(String.valueOf(pr + strings[constants[275]] + key + strings[constants[276]])), item);
				} else {
					try {
						// A parse failure or a missing part of the range falls into the catch
						// below. It logs the item key and skips only this item's range; slots
						// already filled for this item stay filled.
						String[] slots = Main.getGui().getString(String.valueOf(pr + strings[constants[270]] + key + strings[constants[271]])).split(strings[constants[272]]);
						int numMin = Integer.parseInt(slots[constants[0]]);
						int numMax = Integer.parseInt(slots[constants[2]]);
						// Each assigned entry holds its own index. Entries that are never assigned
						// keep Java's default of 0.
						int[] allSlots = new int[constants[45]];
						allSlots[constants[2]] = constants[2];
						allSlots[constants[3]] = constants[3];
						allSlots[constants[4]] = constants[4];
						allSlots[constants[5]] = constants[5];
						allSlots[constants[6]] = constants[6];
						allSlots[constants[7]] = constants[7];
						allSlots[constants[8]] = constants[8];
						allSlots[constants[9]] = constants[9];
						allSlots[constants[1]] = constants[1];
						allSlots[constants[10]] = constants[10];
						allSlots[constants[11]] = constants[11];
						allSlots[constants[12]] = constants[12];
						allSlots[constants[13]] = constants[13];
						allSlots[constants[14]] = constants[14];
						allSlots[constants[15]] = constants[15];
						allSlots[constants[16]] = constants[16];
						allSlots[constants[17]] = constants[17];
						allSlots[constants[18]] = constants[18];
						allSlots[constants[19]] = constants[19];
						allSlots[constants[20]] = constants[20];
						allSlots[constants[21]] = constants[21];
						allSlots[constants[22]] = constants[22];
						allSlots[constants[23]] = constants[23];
						allSlots[constants[24]] = constants[24];
						allSlots[constants[25]] = constants[25];
						allSlots[constants[26]] = constants[26];
						allSlots[constants[27]] = constants[27];
						allSlots[constants[28]] = constants[28];
						allSlots[constants[29]] = constants[29];
						allSlots[constants[30]] = constants[30];
						allSlots[constants[31]] = constants[31];
						allSlots[constants[32]] = constants[32];
						allSlots[constants[33]] = constants[33];
						allSlots[constants[34]] = constants[34];
						allSlots[constants[35]] = constants[35];
						allSlots[constants[36]] = constants[36];
						allSlots[constants[37]] = constants[37];
						allSlots[constants[38]] = constants[38];
						allSlots[constants[39]] = constants[39];
						allSlots[constants[40]] = constants[40];
						allSlots[constants[41]] = constants[41];
						allSlots[constants[42]] = constants[42];
						allSlots[constants[43]] = constants[43];
						allSlots[constants[44]] = constants[44];
						allSlots[constants[46]] = constants[46];
						allSlots[constants[47]] = constants[47];
						allSlots[constants[48]] = constants[48];
						allSlots[constants[49]] = constants[49];
						allSlots[constants[50]] = constants[50];
						allSlots[constants[51]] = constants[51];
						allSlots[constants[52]] = constants[52];
						allSlots[constants[53]] = constants[53];
						allSlots[constants[54]] = constants[54];
						allSlots[constants[55]] = constants[55];
						allSlots[constants[56]] = constants[56];
						// Both bounds are inclusive, and only slots held in the array can be
						// filled. A range whose minimum is above its maximum fills nothing.
						for (int slot : allSlots) {
							int aboveMin = isLessOrEqual(numMin, slot) ? constants[2] : constants[0];
							int belowMax = isLessOrEqual(slot, numMax) ? constants[2] : constants[0];
							if (isNonZero(aboveMin & belowMax)) {
								inv.setItem(slot, item);
							}
						}
					} catch (Exception e) {
						Bukkit.getLogger().severe(String.valueOf(strings[constants[273]] + key + strings[constants[274]]));
						e.printStackTrace();
					}
				}
			}
		}
		// Quests keep the order in which getKeys returns them, and that order decides which page
		// each quest lands on.
		ArrayList<String> list = new ArrayList<>();

		for (String key : Main.getGui().getConfigurationSection(String.valueOf(pr + strings[constants[277]])).getKeys(constants[0] != 0)) {
			list.add(key);
		}
		// Если список не пуст
		if (isZero(list.isEmpty() ? 1 : 0)) {
			// Количество заданий в менюшке
			int size = list.size();
			// Устанавливаем максимальное количество страниц
			maps.put(player, (int) Math.ceil((float) size / 21));
			// Получаем какую страничку мы просматриваем
			int page = (map.getOrDefault(player, constants[2]) - constants[2]) * constants[21];
			// The page offset is multiplied by the same constant that sizes this array, so each
			// page moves forward by exactly one full set of slots. The stored page count divides
			// by the literal 21 instead: 45 quests give ceil(45 / 21) = 3 pages.
			int[] questSlots = new int[constants[21]];
			questSlots[constants[0]] = constants[10];
			questSlots[constants[2]] = constants[11];
			questSlots[constants[3]] = constants[12];
			questSlots[constants[4]] = constants[13];
			questSlots[constants[5]] = constants[14];
			questSlots[constants[6]] = constants[15];
			questSlots[constants[7]] = constants[16];
			questSlots[constants[8]] = constants[19];
			questSlots[constants[9]] = constants[20];
			questSlots[constants[1]] = constants[21];
			questSlots[constants[10]] = constants[22];
			questSlots[constants[11]] = constants[23];
			questSlots[constants[12]] = constants[24];
			questSlots[constants[13]] = constants[25];
			questSlots[constants[14]] = constants[28];
			questSlots[constants[15]] = constants[29];
			questSlots[constants[16]] = constants[30];
			questSlots[constants[17]] = constants[31];
			questSlots[constants[18]] = constants[32];
			questSlots[constants[19]] = constants[33];
			questSlots[constants[20]] = constants[34];
			// page advances only when a quest fills a slot. Once it reaches size, the remaining
			// slots stay empty. A stored page past the last one leaves every quest slot empty.
			for (int slot : questSlots) {
				if (isLessThan(page, size)) {
					String key = list.get(page);
					ItemStack Stack;
					if (isZero(IntUtil.isInt(Main.getGui().getString(String.valueOf(pr + strings[constants[278]] + key + strings[constants[279]]))) ? 1 : 0)) {
						Material material = Material.getMaterial(Main.getMessageGui(String.valueOf(pr + strings[constants[280]] + key + strings[constants[281]])));
						Stack = new ItemStack(material, Main.getGui().getInt(String.valueOf(pr + strings[constants[282]] + key + strings[constants[283]])));
					} else {
						int material = Main.getGui().getInt(String.valueOf(pr + strings[constants[284]] + key + strings[constants[285]]));
						Stack = new ItemStack(Material.getMaterial(material), Main.getGui().getInt(String.valueOf(pr + strings[constants[286]] + key + strings[constants[287]])));
					}

					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[288]] + key + strings[constants[289]])) ? 1 : 0)) {
						Stack.setDurability((short) Main.getGui().getInt(String.valueOf(pr + strings[constants[290]] + key + strings[constants[291]])));
					}
					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[292]] + key + strings[constants[293]])) ? 1 : 0)) {
						//Данные черепа
						StackUtil.setSkullOwner(Stack, Main.getGui().getString(String.valueOf(pr + strings[constants[294]] + key + strings[constants[295]])));
					}
					ItemMeta meta = Stack.getItemMeta();

					// Установка имени предмета

					meta.setDisplayName(Main.getMessageGui(String.valueOf(pr + strings[constants[296]] + key + strings[constants[297]])));
					if (isNonZero(Main.getGui().contains(String.valueOf(pr + strings[constants[298]] + key + strings[constants[299]])) ? 1 : 0)) {
						String finally_1 = null;
						// These checks are independent ifs, so a later match overwrites an earlier
						// one. The player-list check at the end wins over every type-specific
						// result.
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[300]] + key + strings[constants[301]])).equals(strings[constants[302]]) ? 1 : 0)) {
							ItemStack Is = new ItemStack(Material.getMaterial(Main.gui.getString(String.valueOf(strings[constants[303]] + key + strings[constants[304]]))), constants[2]);
							// The probe stack is a single item of the material, so the required
							// amount comes only from the configured count.
							if (isZero(player.getInventory().containsAtLeast(Is, Main.gui.getInt(String.valueOf(strings[constants[305]] + key + strings[constants[306]]))) ? 1 : 0)) {
								finally_1 = Main.getMessage(strings[constants[307]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[308]]);
							}
						}
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[309]] + key + strings[constants[310]])).equals(strings[constants[311]]) ? 1 : 0)) {
							if (isLessThan(Main.data.getInt(String.valueOf(strings[constants[312]] + player.getName() + strings[constants[313]] + Main.gui.getString(String.valueOf(pr + strings[constants[314]] + key + strings[constants[315]])) + strings[constants[316]])), Main.gui.getInt(String.valueOf(strings[constants[317]] + key + strings[constants[318]])))) {
								finally_1 = Main.getMessage(strings[constants[319]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[320]]);
							}
						}
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[321]] + key + strings[constants[322]])).equals(strings[constants[323]]) ? 1 : 0)) {
							// The playtime statistic is divided with integer division, so partial
							// units are dropped before the comparison.
							if (isLessThan(player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324], Main.getGui().getInt(String.valueOf(strings[constants[325]] + key + strings[constants[326]])))) {
								finally_1 = Main.getMessage(strings[constants[327]]);
							} else {
								finally_1 = Main.getMessage(strings[constants[328]]);
							}
						}
						if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[329]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[330]] + key + strings[constants[331]]))) ? 1 : 0)) {
							finally_1 = Main.getMessage(strings[constants[332]]);
						}
						// Unlike the status text above, this text comes from an else-if chain, so
						// only the first matching type is evaluated. If no type matches, it stays
						// null.
						String finally_2 = null;
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[333]] + key + strings[constants[334]])).equals(strings[constants[335]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[336]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[337]] + key + strings[constants[338]]))) ? 1 : 0)) {
								finally_2 = Main.inst.getConfig().getString(strings[constants[339]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[340]]);
							}
						} else if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[341]] + key + strings[constants[342]])).equals(strings[constants[343]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[344]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[345]] + key + strings[constants[346]]))) ? 1 : 0)) {
								finally_2 = Main.getMessage(strings[constants[347]]);
							} else if (isGreaterOrEqual(Main.data.getInt(String.valueOf(strings[constants[348]] + player.getName() + strings[constants[349]] + Main.gui.getString(String.valueOf(pr + strings[constants[350]] + key + strings[constants[351]])) + strings[constants[352]])), Main.gui.getInt(String.valueOf(pr + strings[constants[353]] + key + strings[constants[354]])))) {
								finally_2 = Main.getMessage(strings[constants[355]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[356]]);
							}
						} else if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[357]] + key + strings[constants[358]])).equals(strings[constants[359]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[360]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[361]] + key + strings[constants[362]]))) ? 1 : 0)) {
								finally_2 = Main.inst.getConfig().getString(strings[constants[363]]);
							} else if (isGreaterOrEqual(player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324], Main.gui.getInt(String.valueOf(pr + strings[constants[364]] + key + strings[constants[365]])))) {
								finally_2 = Main.getMessage(strings[constants[366]]);
							} else {
								finally_2 = Main.getMessage(strings[constants[367]]);
							}
						}
						// Each progress value starts at constants[0] and is written into the lore
						// only when the quest type matches.
						int questVar1 = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[368]] + key + strings[constants[369]])).equals(strings[constants[370]]) ? 1 : 0)) {
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[371]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[372]] + key + strings[constants[373]]))) ? 1 : 0)) {
								questVar1 = Main.gui.getInt(String.valueOf(pr + strings[constants[374]] + key + strings[constants[375]]));
							}
							// The stored count is compared with a configured threshold. Above it,
							// a configured value is shown; otherwise the stored count itself is
							// shown.
							if (isGreaterThan(Main.data.getInt(String.valueOf(strings[constants[376]] + player.getName() + strings[constants[377]] + Main.gui.getString(String.valueOf(pr + strings[constants[378]] + key + strings[constants[379]])) + strings[constants[380]])), Main.gui.getInt(String.valueOf(pr + strings[constants[381]] + key + strings[constants[382]])))) {
								questVar1 = Main.gui.getInt(String.valueOf(pr + strings[constants[383]] + key + strings[constants[384]]));
							} else if (isLessOrEqual(Main.data.getInt(String.valueOf(strings[constants[385]] + player.getName() + strings[constants[386]] + Main.gui.getString(String.valueOf(pr + strings[constants[387]] + key + strings[constants[388]])) + strings[constants[389]])), Main.gui.getInt(String.valueOf(pr + strings[constants[390]] + key + strings[constants[391]])))) {
								questVar1 = Main.data.getInt(String.valueOf(strings[constants[392]] + player.getName() + strings[constants[393]] + Main.gui.getString(String.valueOf(pr + strings[constants[394]] + key + strings[constants[395]])) + strings[constants[396]]));
							}
						}
						int questVar2 = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[397]] + key + strings[constants[398]])).equals(strings[constants[399]]) ? 1 : 0)) {
							int i = constants[0];
							// Counts every stack of the configured material across the whole
							// inventory. Empty slots come back as null and are skipped. Stacks of
							// 64 and 10 give 74.
							for (ItemStack object : player.getInventory().getContents()) {
								if (isNotNull(object) && isNonZero(object.getType().equals(Material.getMaterial(Main.gui.getString(String.valueOf(pr + strings[constants[400]] + key + strings[constants[401]])))) ? 1 : 0)) {
									i += object.getAmount();
								}
							}
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[402]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[403]] + key + strings[constants[404]]))) ? 1 : 0)) {
								questVar2 = Main.gui.getInt(String.valueOf(pr + strings[constants[405]] + key + strings[constants[406]]));
							} else if (isGreaterThan(i, Main.gui.getInt(String.valueOf(pr + strings[constants[407]] + key + strings[constants[408]])))) {
								questVar2 = (Main.gui.getInt(String.valueOf(pr + strings[constants[409]] + key + strings[constants[410]])));
							} else {
								questVar2 = i;
							}
						}
						int questVar3 = constants[0];
						if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[411]] + key + strings[constants[412]])).equals(strings[constants[413]]) ? 1 : 0)) {
							// Uses the same playtime conversion as the status check, truncated by
							// integer division.
							int i = player.getStatistic(Statistic.PLAY_ONE_TICK) / constants[324];
							if (isNonZero(Main.data.getStringList(String.valueOf(strings[constants[414]] + player.getName())).contains(Main.gui.getString(String.valueOf(pr + strings[constants[415]] + key + strings[constants[416]]))) ? 1 : 0)) {
								questVar3 = Main.gui.getInt(String.valueOf(pr + strings[constants[417]] + key + strings[constants[418]]));
							} else if (isGreaterThan(i, Main.gui.getInt(String.valueOf(pr + strings[constants[419]] + key + strings[constants[420]])))) {
								questVar3 = (Main.gui.getInt(String.valueOf(pr + strings[constants[421]] + key + strings[constants[422]])));
							} else {
								questVar3 = i;
							}
						}
						ArrayList<String> listofnote = new ArrayList<String>();
						// Replacements run in a fixed order before PlaceholderAPI, so text
						// inserted by an earlier replace can be matched by a later pattern.
						for (String var : Main.getGui().getStringList(String.valueOf(pr + strings[constants[423]] + key + strings[constants[424]]))) {
							var = var.replace(strings[constants[425]], strings[constants[426]]);
							var = var.replace(strings[constants[427]], finally_1);
							var = var.replace(strings[constants[428]], finally_2);
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[429]] + key + strings[constants[430]])).equals(strings[constants[431]]) ? 1 : 0)) {
								var = var.replace(strings[constants[432]], String.valueOf(questVar1));
							}
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[433]] + key + strings[constants[434]])).equals(strings[constants[435]]) ? 1 : 0)) {
								var = var.replace(strings[constants[436]], String.valueOf(questVar2));
							}
							if (isNonZero(Main.gui.getString(String.valueOf(pr + strings[constants[437]] + key + strings[constants[438]])).equals(strings[constants[439]]) ? 1 : 0)) {
								var = var.replace(strings[constants[440]], String.valueOf(questVar3));
							}
							var = var.replace(strings[constants[441]], String.valueOf(Main.getLevel(player)));
							var = var.replace(strings[constants[442]], String.valueOf(Main.getGemsPlayer(player.getName())));
							var = PlaceholderAPI.setPlaceholders(player, var);
							listofnote.add(var);
						}
						meta.setLore(listofnote);
					}
					// getItemMeta hands out a copy, so the meta has to be set back before the
					// stack goes into the slot. Without this the name and lore would not appear.
					Stack.setItemMeta(meta);
					inv.setItem(slot, Stack);
					page++;
				}
			}
		}
		// The menu opens even when there are no quests, so the player still sees the decorative
		// layout.
		player.openInventory(inv);
	}
}
