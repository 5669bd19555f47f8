/*
 * Base class for the item effects: it holds the values read from the config, and each subclass
 * supplies its listener, its preview item and its tagging step.
 */
package com.garterio.effects;

import java.util.ArrayList;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public abstract class IEffect {
	/**
	 * chance is compared with Math.random(), so it is a probability from 0 to 1; duration and
	 * amplification mean potion ticks and amplifier in Desiccation, but amplification is health
	 * points in Vampirism.
	 */
	protected float chance = 0;
	private float cost = 0;
	protected int duration = 0;
	protected int amplification = 0;

	protected int place_in_gui = 0;

	protected String preview_name = "";
	protected ArrayList<String> preview_lore = new ArrayList<>();
	/**
	 * The generated values go onto tagged items; the preview values only go onto GUI display
	 * items. The lore setters store the given list itself.
	 */
	protected String generated_name = "";
	protected ArrayList<String> generated_lore = new ArrayList<>();

	public IEffect() {}

	public void setChance(float chance) {
		this.chance = chance;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public float getCost() {
		return cost;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAmplification(int amplification) {
		this.amplification = amplification;
	}

	public void setPreviewName(String name) {
		preview_name = name;
	}

	public void setPreviewLore(ArrayList<String> lore) {
		preview_lore = lore;
	}

	public void setGeneratedName(String name) {
		generated_name = name;
	}

	public void setGeneratedLore(ArrayList<String> lore) {
		generated_lore = lore;
	}
	public void setPlaceInGui(int place) { place_in_gui = place; }

	public int getPlaceInGui() { return place_in_gui; }

	public abstract String getName();

	public abstract Listener getEvent();

	public abstract ItemStack getPreviewItem(ItemStack item);

	public abstract ItemStack applyEffect(ItemStack item);

}
