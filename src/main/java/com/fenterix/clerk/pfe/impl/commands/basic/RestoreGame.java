/*
 * Puts back the variable values of the game with this command's name, which a save command must
 * have stored earlier in the same pageflow context.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;

import java.util.Map;

/**
 * Restores the variable values kept by the named {@link SavedGame}.
 */
public class RestoreGame extends GameCommand {

    private static final long serialVersionUID = -5928845434103255731L;

    public RestoreGame(String pName) {
        super(pName);
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        Map<String, SavedGame> savedGames = getSavedGames(pPfContext);
        SavedGame sg = savedGames.get(getName());
        // An unknown name throws the checked SavedGameNotFoundException.
        if(sg == null) {
            throw new SavedGameNotFoundException(getName());
        }
        sg.restore(pPfContext);

        return true;
    }
}
