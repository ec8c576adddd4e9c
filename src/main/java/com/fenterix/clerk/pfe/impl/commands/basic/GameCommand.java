/*
 * Base for the save and restore commands. It holds the non-null game name and gives access to the
 * map of saved games stored in the pageflow context under "__SAVED_GAMES", so commands that share
 * a context share games by name.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for commands handling a named {@link SavedGame}, the saved games being kept in the pageflow context.
 */
public abstract class GameCommand extends AbstractCommand {

    private String _name;
    private static final long serialVersionUID = -1932421844300064073L;

    protected GameCommand(String pName) {
        _name = checkNonNull(pName);
    }

    protected Map<String, SavedGame> getSavedGames(PageflowContext pPfContext) {
        Map<String, SavedGame> savedGames;
        // On first access the entry is absent, so an empty map is created and registered in the
        // context; later calls return that same map.
        Object aux = pPfContext.get("__SAVED_GAMES");
        if (aux != null) {
            // Any other object under that key is an error rather than being overwritten.
            if (!(aux instanceof Map)) {
                throw new IllegalStateException(String.format("Illegal pageflow context entry: %s/%s",
                        "__SAVED_GAMES", aux));
            }
            savedGames = (Map)aux;
        } else {
            savedGames = new HashMap<String, SavedGame>(3);
            pPfContext.setParam("__SAVED_GAMES", savedGames);
        }
        return savedGames;
    }

    protected String getName() {
        return _name;
    }

    @Override
    protected String getSpecificCmdDescr() {
        return _name;
    }
}
