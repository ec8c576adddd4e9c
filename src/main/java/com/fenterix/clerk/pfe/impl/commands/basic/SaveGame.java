package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.InvalidMappingException;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;

import java.util.Collection;
import java.util.Map;

/**
 * Save a pageflow (identified through its name) using the {@link Variable Pageflow variable}s mapped by the
 * {@link #VARS} parameter.
 * <br/>
 * The pageflow can get restored by using the sister class {@link RestoreGame}.
 *
 */
public class SaveGame extends GameCommand {

    public static final String VARS = "vars";

    private static final long serialVersionUID = -6233743560841159530L;

    public SaveGame(String pName) {
        super(pName);
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        Map<String, SavedGame> savedGames = getSavedGames(pPfContext);

        String gameName = getName();
        // Saving under an existing name adds to or overwrites values in that game rather than
        // replacing it.
        SavedGame sg = savedGames.get(gameName);
        if(sg == null) {
            sg = new SavedGame(gameName);
            savedGames.put(gameName, sg);
        }

        Object aux = getMapping(VARS, true);
        Collection<Variable> vars;
        // The mapping must be a Collection of variables; elements are not type-checked and a
        // non-Variable fails in the loop.
        if(aux instanceof Collection) {
            vars = (Collection<Variable>)aux;
        } else {
            throw new InvalidMappingException(VARS, aux);
        }
        for(Variable v : vars) {
            sg.save(v);
        }

        return true;
    }
}
