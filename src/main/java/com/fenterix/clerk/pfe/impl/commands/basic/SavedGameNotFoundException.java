/*
 * Checked exception raised when no saved game exists under a requested name, which it keeps for
 * getGameName.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

public class SavedGameNotFoundException extends Exception {

    private String _gameName;

    /**
     * Leaves the message null.
     */
    public SavedGameNotFoundException(String pGameName) {
        _gameName = pGameName;
    }

    public SavedGameNotFoundException(String message, String pGameName) {
        super(message);
        _gameName = pGameName;
    }

    public String getGameName() {
        return _gameName;
    }
}
