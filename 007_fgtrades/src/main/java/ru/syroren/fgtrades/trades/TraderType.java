/*
 * The three trader kinds; each name is the config root section and picks the FPlayer level and
 * experience fields.
 */
package ru.syroren.fgtrades.trades;

public enum TraderType {
    Fermer,
    Armorer,
    Herbalist
}
