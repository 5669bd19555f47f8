/*
 * The kinds of upgrade quest a trader can offer; for TIME, Quest stores its count in seconds.
 */
package ru.syroren.fgtrades.trades;

public enum QuestType {
    KILL, LEVEL, GIVE, TIME, BUY, SELL;
}
