package me.telberix.getcase;

/**
 * What storage knows about a player: the case was given, the play time was reached and the case
 * can be taken, or no row exists yet (the player is still waiting).
 */
public enum PlayerCaseState {
    GOT,
    CAN_GET,
    NOT_IN_TABLE
}
